/*
 * Refresh body; @NotBlank requires the token to hold non-whitespace text.
 */
package by.draderio.authenticationservice.model;

import jakarta.validation.constraints.NotBlank;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RefreshTokenRequest {

    @NotBlank
    private String refreshToken;
}

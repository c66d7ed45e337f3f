/*
 * Login body; @NotBlank rejects a null, empty or whitespace-only username or password when
 * validated.
 */
package by.draderio.authenticationservice.model;

import jakarta.validation.constraints.NotBlank;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AuthenticationRequest {

    @NotBlank
    private String username;
    @NotBlank
    private String password;
}

/*
 * Holds the token fields of a login or refresh reply; snake-case naming maps JSON keys such as
 * access_token and refresh_expires_in onto these properties.
 */
package by.draderio.authenticationservice.client;

import com.fasterxml.jackson.databind.PropertyNamingStrategies;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@JsonNaming(PropertyNamingStrategies.SnakeCaseStrategy.class)
public class KeycloakLoginResponse {

    private String accessToken;
    private Long expiresIn;
    private String refreshToken;
    private Long refreshExpiresIn;
    private String tokenType;
}

/*
 * Holds the fields of a token request, with builder and getters; username and password serve login
 * only.
 */
package by.draderio.authenticationservice.client;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class KeycloakLoginRequest {

    private String clientId;
    private String clientSecret;
    private String scope;
    private String grantType;
    //login request specific
    private String username;
    private String password;
}

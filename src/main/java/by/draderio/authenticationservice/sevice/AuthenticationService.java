/*
 * Builds the form bodies for the password and refresh-token grants from configured client settings
 * and sends them through the Keycloak client. Both flows share the realm, client id and secret,
 * while scope and grant type come from separate login and refresh properties. Error replies from
 * the token endpoint are rethrown as ResponseStatusException with the same status and body.
 */
package by.draderio.authenticationservice.sevice;

import by.draderio.authenticationservice.client.KeycloakClient;
import by.draderio.authenticationservice.client.KeycloakLoginResponse;
import by.draderio.authenticationservice.model.AuthenticationRequest;
import by.draderio.authenticationservice.model.RefreshTokenRequest;

import lombok.AccessLevel;
import lombok.RequiredArgsConstructor;
import lombok.experimental.FieldDefaults;
import lombok.experimental.NonFinal;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.reactive.function.BodyInserters;
import org.springframework.web.reactive.function.client.WebClientResponseException;
import org.springframework.web.server.ResponseStatusException;

import reactor.core.publisher.Mono;

@Service
@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
@RequiredArgsConstructor
public class AuthenticationService {

    KeycloakClient keycloakClient;

    @Value("${keycloak.realm}")
    @NonFinal
    String realm;
    @Value("${keycloak.client-id}")
    @NonFinal
    String clientId;
    @Value("${keycloak.client-secret}")
    @NonFinal
    String clientSecret;
    @Value("${keycloak.login.scope}")
    @NonFinal
    String loginScope;
    @Value("${keycloak.login.grant-type}")
    @NonFinal
    String loginGrantType;
    @Value("${keycloak.refresh.scope}")
    @NonFinal
    String refreshScope;
    @Value("${keycloak.refresh.grant-type}")
    @NonFinal
    String refreshGrantType;

    /**
     * Sends client credentials together with the user's username and password. A valid login
     * yields the token response. Bad credentials come back as the endpoint's error status,
     * typically 401, with its JSON error text.
     */
    public Mono<KeycloakLoginResponse> login(AuthenticationRequest request) {
        BodyInserters.FormInserter<String> loginBody = BodyInserters.fromFormData("client_id", clientId)
                .with("client_secret", clientSecret)
                .with("scope", loginScope)
                .with("grant_type", loginGrantType)
                .with("username", request.getUsername())
                .with("password", request.getPassword());

        // Only WebClientResponseException is mapped, so connection or decoding failures still
        // propagate as their own exceptions.
        return keycloakClient.token(realm, loginBody)
                .onErrorResume(WebClientResponseException.class,
                        ex -> Mono.error(new ResponseStatusException(ex.getStatusCode(), ex.getResponseBodyAsString())));
    }

    /**
     * Swaps the user credentials for the refresh token, and uses the refresh scope and grant type.
     */
    public Mono<KeycloakLoginResponse> refreshToken(RefreshTokenRequest request) {
        BodyInserters.FormInserter<String> refreshTokenBody = BodyInserters.fromFormData("client_id", clientId)
                .with("client_secret", clientSecret)
                .with("scope", refreshScope)
                .with("grant_type", refreshGrantType)
                .with("refresh_token", request.getRefreshToken());

        return keycloakClient.token(realm, refreshTokenBody)
                .onErrorResume(WebClientResponseException.class,
                        ex -> Mono.error(new ResponseStatusException(ex.getStatusCode(), ex.getResponseBodyAsString())));
    }
}

/*
 * Sends form-encoded token requests to a realm's OpenID Connect token endpoint and decodes the
 * JSON reply into a login response. One WebClient, built from the configured base URL, serves
 * every call.
 */
package by.draderio.authenticationservice.client;

import lombok.AccessLevel;
import lombok.experimental.FieldDefaults;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Service;
import org.springframework.web.reactive.function.BodyInserters;
import org.springframework.web.reactive.function.client.WebClient;

import reactor.core.publisher.Mono;

@Service
@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
public class KeycloakClient {

    WebClient client;

    public KeycloakClient(@Value("${keycloak.url}") String url) {
        client = WebClient.create(url);
    }

    /**
     * The realm fills a path variable, so it is URI-encoded, not pasted raw. retrieve() turns a
     * 4xx or 5xx reply into a WebClientResponseException, and no request is sent until the
     * returned Mono is subscribed.
     */
    public Mono<KeycloakLoginResponse> token(String realm, BodyInserters.FormInserter<String> body) {
        return client.post()
                .uri(uriBuilder -> uriBuilder
                        .path("/realms/{realm}/protocol/openid-connect/token")
                        .build(realm))
                .contentType(MediaType.APPLICATION_FORM_URLENCODED)
                .body(body)
                .retrieve()
                .bodyToMono(KeycloakLoginResponse.class);
    }
}

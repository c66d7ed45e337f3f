/*
 * Starts the service on a random port and drives /login, /refresh and /register over HTTP,
 * checking token replies, refusal statuses and, through the injected admin client, the stored
 * user. They rely on a reachable Keycloak with realm security and user alice.
 */
package by.draderio.authenticationservice;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import by.draderio.authenticationservice.client.KeycloakLoginResponse;

import org.junit.jupiter.api.Test;
import org.keycloak.admin.client.Keycloak;
import org.keycloak.representations.idm.UserRepresentation;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.reactive.server.WebTestClient;

import static org.assertj.core.api.Assertions.assertThat;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class AuthenticationServiceApplicationTests {

    @Autowired
    WebTestClient client;
    @Autowired
    Keycloak keycloak;

    /**
     * Shared helper that fails the calling test unless login returns 200, then maps the snake-case
     * JSON body into the response class.
     */
    KeycloakLoginResponse login(String username, String password) {
        return client.post().uri("/login")
                .bodyValue(Map.of("username", username, "password", password))
                .exchange()
                .expectStatus().isOk()
                .expectBody(KeycloakLoginResponse.class)
                .returnResult().getResponseBody();
    }

    @Test
    void logsInAndRefreshes() {
        KeycloakLoginResponse tokens = login("alice", "alice-password");
        assertThat(tokens.getAccessToken()).isNotBlank();
        assertThat(tokens.getRefreshToken()).isNotBlank();

        // The refresh reply is checked by raw JSON path, so its keys must stay snake case.
        client.post().uri("/refresh")
                .bodyValue(Map.of("refreshToken", tokens.getRefreshToken()))
                .exchange()
                .expectStatus().isOk()
                .expectBody()
                .jsonPath("$.access_token").isNotEmpty()
                .jsonPath("$.refresh_token").isNotEmpty();
    }

    @Test
    void refusalsKeepTheirStatus() {
        client.post().uri("/login")
                .bodyValue(Map.of("username", "alice", "password", "wrong"))
                .exchange()
                .expectStatus().isUnauthorized();
        // A whitespace username is expected as 400, not 401 like the wrong password above.
        client.post().uri("/login")
                .bodyValue(Map.of("username", " ", "password", "alice-password"))
                .exchange()
                .expectStatus().isBadRequest();
        // An unrecognised refresh token is expected as 400, not 401.
        client.post().uri("/refresh")
                .bodyValue(Map.of("refreshToken", "unknown"))
                .exchange()
                .expectStatus().isBadRequest();
    }

    @Test
    void registersAUserWhoCanLogIn() {
        // A random suffix keeps the name unique per run, so reruns against the same realm don't
        // hit the duplicate case early.
        String username = "user-" + UUID.randomUUID();
        client.post().uri("/register")
                .bodyValue(Map.of("username", username, "emailVerified", true,
                        "credentials", List.of(Map.of("type", "password", "value", "secret"))))
                .exchange()
                .expectStatus().isOk();
        // Registering the same name again must give 409 conflict.
        client.post().uri("/register")
                .bodyValue(Map.of("username", username))
                .exchange()
                .expectStatus().isEqualTo(409);

        assertThat(login(username, "secret").getAccessToken()).isNotBlank();
        UserRepresentation user = keycloak.realm("security").users().searchByUsername(username, true).get(0);
        // The stored user must hold exactly one sid value and stay unverified, although the
        // request sent emailVerified true.
        assertThat(user.getAttributes().get("sid")).hasSize(1);
        assertThat(user.isEmailVerified()).isFalse();
    }
}

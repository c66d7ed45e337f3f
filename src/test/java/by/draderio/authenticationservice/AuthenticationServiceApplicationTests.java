package by.draderio.authenticationservice;

import java.util.Map;

import by.draderio.authenticationservice.client.KeycloakLoginResponse;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.reactive.server.WebTestClient;

import static org.assertj.core.api.Assertions.assertThat;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class AuthenticationServiceApplicationTests {

    @Autowired
    WebTestClient client;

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
        client.post().uri("/login")
                .bodyValue(Map.of("username", " ", "password", "alice-password"))
                .exchange()
                .expectStatus().isBadRequest();
        client.post().uri("/refresh")
                .bodyValue(Map.of("refreshToken", "unknown"))
                .exchange()
                .expectStatus().isBadRequest();
    }
}

/*
 * Builds the one Keycloak admin client bean that other beans, such as the tests, get injected,
 * from four configuration properties; a missing property makes startup fail.
 */
package by.draderio.authenticationservice.config;

import lombok.AccessLevel;
import lombok.experimental.FieldDefaults;
import lombok.experimental.NonFinal;

import org.keycloak.OAuth2Constants;
import org.keycloak.admin.client.Keycloak;
import org.keycloak.admin.client.KeycloakBuilder;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
public class KeycloakConfig {

    @Value("${keycloak.url}")
    @NonFinal
    String url;
    @Value("${keycloak.realm}")
    @NonFinal
    String realm;
    @Value("${keycloak.client-id}")
    @NonFinal
    String clientId;
    @Value("${keycloak.client-secret}")
    @NonFinal
    String clientSecret;

    @Bean
    public Keycloak keycloak() {
        return KeycloakBuilder.builder()
                .serverUrl(url)
                .realm(realm)
                .clientId(clientId)
                .clientSecret(clientSecret)
                .grantType(OAuth2Constants.CLIENT_CREDENTIALS)
                .build();
    }
}

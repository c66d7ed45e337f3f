/*
 * Creates a user in the configured realm through the Keycloak admin client, after tagging it with
 * a freshly generated sid attribute. A reply outside the 2xx family becomes a
 * ResponseStatusException carrying the admin API's status and body text.
 */
package by.draderio.authenticationservice.sevice;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import jakarta.ws.rs.core.Response;

import lombok.AccessLevel;
import lombok.RequiredArgsConstructor;
import lombok.experimental.FieldDefaults;
import lombok.experimental.NonFinal;

import org.keycloak.admin.client.Keycloak;
import org.keycloak.representations.idm.UserRepresentation;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatusCode;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

@Service
@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
@RequiredArgsConstructor
public class RegistrationService {

    Keycloak keycloak;

    @Value("${keycloak.realm}")
    @NonFinal
    String realm;

    public void register(UserRepresentation userRepresentation) {
        // Replaces any existing attributes with a single immutable map holding one random UUID
        // under sid, so each created user gets a distinct value.
        userRepresentation.setAttributes(Map.of("sid", List.of(UUID.randomUUID().toString())));

        // try-with-resources closes the JAX-RS Response, releasing the underlying connection even
        // when the status check throws.
        try (Response response = keycloak.realm(realm)
                .users()
                .create(userRepresentation)) {
            // Only a 2xx status, such as 201 for a created user, passes. For example, a 409 for a
            // duplicate username is rethrown as 409 with the server's message.
            if (response.getStatusInfo().getFamily() != Response.Status.Family.SUCCESSFUL) {
                throw new ResponseStatusException(HttpStatusCode.valueOf(response.getStatus()), response.readEntity(String.class));
            }
        }
    }
}

/*
 * Exposes three POST endpoints. Login and refresh pass validated JSON bodies to the authentication
 * service and return its reactive token response as is. Register copies chosen fields into a new
 * user and hands it to the registration service.
 */
package by.draderio.authenticationservice.controller;

import by.draderio.authenticationservice.client.KeycloakLoginResponse;
import by.draderio.authenticationservice.model.AuthenticationRequest;
import by.draderio.authenticationservice.model.RefreshTokenRequest;
import by.draderio.authenticationservice.sevice.AuthenticationService;
import by.draderio.authenticationservice.sevice.RegistrationService;

import jakarta.validation.Valid;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.experimental.FieldDefaults;

import org.keycloak.representations.idm.UserRepresentation;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Mono;

@RestController
@AllArgsConstructor
@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
public class AuthenticationController {

    AuthenticationService authenticationService;
    RegistrationService registrationService;

    /**
     * Errors from the token endpoint arrive as ResponseStatusException, so the client sees the
     * status that the identity server returned.
     */
    @PostMapping("/login")
    public Mono<KeycloakLoginResponse> login(@RequestBody @Valid AuthenticationRequest request) {
        return authenticationService.login(request);
    }

    @PostMapping("/refresh")
    public Mono<KeycloakLoginResponse> refreshToken(@RequestBody @Valid RefreshTokenRequest request) {
        return authenticationService.refreshToken(request);
    }

    /**
     * Only username, email and credentials are taken from the body, and enabled is forced to true,
     * so any other fields sent, such as attributes or roles, are dropped. The call blocks until
     * the admin API answers. Success gives an empty response. A thrown ResponseStatusException
     * carries the server's status.
     */
    @PostMapping("/register")
    public void register(@RequestBody UserRepresentation userRepresentation) {
        UserRepresentation user = new UserRepresentation();
        user.setUsername(userRepresentation.getUsername());
        user.setEmail(userRepresentation.getEmail());
        user.setCredentials(userRepresentation.getCredentials());
        user.setEnabled(true);
        registrationService.register(user);
    }
}

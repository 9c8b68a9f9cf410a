package com.pellalia.school.testing;

import org.junit.rules.ExternalResource;

import school.server.SchoolServer;

/**
 * Starts the school backend stand-in (stubs/school-server) once per JVM. Use as
 * {@code @ClassRule public static final ServerRule SERVER = new ServerRule();}
 * Read a sent OTP with {@code SchoolServer.otp(mobile)}; read or replace a data key with {@code SchoolServer.data(key, json)}.
 */
public class ServerRule extends ExternalResource {
    /**
     * No after() is overridden, so nothing here stops the server between test classes.
     */
    @Override
    protected void before() {
        SchoolServer.start();
    }
}

// Stand-in https URL handler (-Djava.protocol.handler.pkgs=com.garmenex.standin): *.example hosts go to the local stand-in server.
package com.garmenex.standin.https;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class Handler extends URLStreamHandler {
    @Override
    protected URLConnection openConnection(URL u) throws IOException {
        if (u.getHost().endsWith(".example")) {
            // Unlike the JDK https handler, these hosts get plain HTTP without TLS, keeping only
            // path and query.
            return new URL("http://127.0.0.1:" + System.getProperty("standin.port") + u.getFile()).openConnection();
        }
        try {
            URLStreamHandler jdk = (URLStreamHandler) Class.forName("sun.net.www.protocol.https.Handler").getDeclaredConstructor().newInstance();
            return new URL(null, u.toExternalForm(), jdk).openConnection();
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
    }

    @Override
    protected int getDefaultPort() {
        return 443;
    }
}

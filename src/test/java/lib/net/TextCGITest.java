package lib.net;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TextCGITest {
    HttpServer cgi;
    URL url;

    @Before
    public void start() throws Exception {
        cgi = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // plays a CGI: answers the method and hands the posted bytes back
        cgi.createContext("/echo.cgi", ex -> {
            byte[] body = ex.getRequestBody().readAllBytes();
            byte[] head = (ex.getRequestMethod() + ":").getBytes("SJIS");
            ex.sendResponseHeaders(200, head.length + body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(head);
                out.write(body);
            }
        });
        cgi.start();
        url = new URL("http://localhost:" + cgi.getAddress().getPort() + "/echo.cgi");
    }

    @After
    public void stop() {
        cgi.stop(0);
    }

    @Test
    public void postSendsTheTextInShiftJisAndReturnsTheReply() throws Exception {
        TextCGI t = new TextCGI(url);
        t.connect();
        assertEquals("POST:ジャニス\nline 2\n", t.post("ジャニス\nline 2"));
    }

    @Test
    public void getReadsWithoutPosting() throws Exception {
        TextCGI t = new TextCGI(url);
        t.connect();
        assertEquals("GET:\n", t.get());
    }
}

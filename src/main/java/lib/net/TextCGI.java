/*
 * Sends plain text to a URL endpoint and reads its text reply, using the SJIS charset in both
 * directions. connect() must run first, because it opens the connection that post() and get() use.
 * post() writes the body, closes the writer, then reads the reply through get().
 */
package lib.net;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

/**
 * Class to utilize text-based CGI.
 */
public class TextCGI {
    private URL address;
    /**
     * Null until connect() runs.
     */
    private URLConnection cgi;

    public TextCGI(URL address) {
        this.address = address;
    }

    /** Create connection but DO NOT transfer data yet. */
    public void connect() throws IOException {
        cgi = address.openConnection();
        cgi.setUseCaches(false);
        cgi.setRequestProperty("Content-type", "text/plain");
        cgi.setDoInput(true);
    }

    /** Transfer text data to the other end, and return the reply. */
    public String post(String text) throws IOException {
        BufferedWriter writer = null;
        // Output has to be enabled before getOutputStream() is called.
        cgi.setDoOutput(true);
        try {
            writer = new BufferedWriter(
                new OutputStreamWriter(cgi.getOutputStream(), "SJIS"));
            writer.write(text);
            writer.close();
        } catch (IOException e) {
            try {
                if (writer != null) { writer.close(); }
            } catch (IOException ie) {}
            // Any failure from the cleanup close is dropped, so the caller sees the original write
            // error.
            throw e;
        }
        return get();
    }

    /** Get data from the other end, but without transferring data. */
    public String get() throws IOException {
        BufferedReader reader = null;
        String line, result = "";
        try {
            reader = new BufferedReader(
                new InputStreamReader(cgi.getInputStream(), "SJIS"));
            while ((line = reader.readLine()) != null) {
                // A line separator is added after each line, so a reply of "a\r\nb" returns
                // "a\nb\n". An empty reply returns "".
                result += line + "\n";
            }
            reader.close();
        } catch (IOException e) {
            try {
                if (reader != null) { reader.close(); }
            } catch (IOException ie) {}
            throw e;
        }
        return result;
    }
}

package app.crawler;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends crawl requests through RequestExecutor and records the HTTP status in the response headers
 * under the key "Status Code".
 */
public final class HttpRequestClient implements HttpClient {

    @Override
    public HttpResponse get(HttpRequest request) throws IOException {
        // The method name is stored on the request, so it carries "GET" or "POST" when it reaches
        // the executor.
        request.setMethod(HttpMethod.GET.name());
        return execute(request);
    }

    @Override
    public HttpResponse post(HttpRequest request) throws IOException {
        request.setMethod(HttpMethod.POST.name());
        return execute(request);
    }

    /**
     * Retries exactly once, only on IOException; a second IOException or any other exception
     * propagates. The retry reuses the same request object.
     */
    @Override
    public HttpResponse executeRequest(HttpRequest request) {

        HttpResponse httpResponse = null;

        // IMPORTANT: IOException 발생시 한 번 재요청, 그 외 예외는 그대로 전달
        try {
            httpResponse = RequestExecutor.executeRequest(request);
        } catch (Exception e) {
            if (!(e instanceof IOException)) {
                throw e;
            }
            httpResponse = RequestExecutor.executeRequest(request);
        }

        // A null header map is replaced so the status entry can always be added; an existing map
        // is modified in place.
        Map headers = httpResponse.getHeaders();
        if( headers == null ) headers = new HashMap();

        headers.put("Status Code", String.valueOf(httpResponse.getStatusCode()));

        httpResponse.setHeaders(headers);

        return httpResponse;
    }

    /**
     * Same single retry on IOException as executeRequest, but through executeWithRetry.
     */
    @Override
    public HttpResponse execute(HttpRequest httpRequest) throws IOException {

        HttpResponse httpResponse = null;

        // IMPORTANT: 예외 발생시 한 번 재요청
        try {
            httpResponse = RequestExecutor.executeWithRetry(httpRequest);
        } catch (IOException e) {
            httpResponse = RequestExecutor.executeWithRetry(httpRequest);
        }

        Map headers = httpResponse.getHeaders();

        if( headers == null ) headers = new HashMap();

        headers.put("Status Code", String.valueOf(httpResponse.getStatusCode()));

        httpResponse.setHeaders(headers);
        return httpResponse;
    }

    /**
     * The returned string comes from readStringOrDefault, which reports a detected charset name,
     * falling back to the request's encoding, rather than the page body.
     */
    public String fetchBody(HttpRequest httpRequest ) throws IOException {
        URL url = new URL(httpRequest.getUrl());

        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection(
                httpRequest.getProxy() == null ? Proxy.NO_PROXY : httpRequest.getProxy());

        urlConnection.setConnectTimeout(httpRequest.getConnectTimeout());
        urlConnection.setReadTimeout(httpRequest.getReadTimeout());

        return readStringOrDefault(urlConnection.getInputStream(), httpRequest.getEncoding() );
    }

    /**
     * Reads a reply's bytes into httpResponse in charset or, when it is null, in the charset
     * detected from the bytes (defaultCharset when none is found).
     */
    void readBody(byte[] bytes, String charset, String defaultCharset, HttpResponse httpResponse) throws IOException {
        if (charset == null) {
            charset = readStringOrDefault(new ByteArrayInputStream(bytes), defaultCharset);
        }
        readResponseBody(new ByteArrayInputStream(bytes), charset, httpResponse);
    }

    /**
     * Lines are rejoined with CRLF and the final line gets no terminator, so original line endings
     * are not preserved. Content length is the character count, not the byte count.
     */
    private void readResponseBody(InputStream inputStream, String charset, HttpResponse httpResponse) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, charset));
        StringBuffer sbBuffer = new StringBuffer("");

        String addString = br.readLine();

        while (addString != null) {
            sbBuffer.append(addString);
            addString = br.readLine();

            if (addString != null) {
                sbBuffer.append("\r\n");
            }
        }

        br.close();

        httpResponse.setBody(sbBuffer.toString());
        httpResponse.setContentLength(httpResponse.getBody().length());
    }

    // Returns the first detected charset, or the given default when none is found
    private String readStringOrDefault( InputStream inputStream, String defaultCharset ) throws IOException {

        CharsetDetector charsetDetector = new CharsetDetector(CharsetDetectorBase.MODE_ALL);

        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);

        // Reads in 128-byte chunks. Once a chunk is not ASCII, only that chunk is fed to the
        // detector and reading stops; an all-ASCII stream is read to the end without feeding
        // anything.
        byte pageBytes[] = new byte[ 128 ];
        int skipCount = 0;
        boolean ascii = true;
        int loaded;

        while( (loaded = bufferedInputStream.read( pageBytes, 0, pageBytes.length )) != -1 ) {
            if ( ascii ) ascii = charsetDetector.isAscii( pageBytes, loaded );
            if ( !ascii && skipCount == 0 ) {
                charsetDetector.feed( pageBytes, loaded, false );
                break;
            }
        }

        // Detection is finalised even when no bytes were fed; an empty result falls back to the
        // given default.
        charsetDetector.finishStream();

        if(charsetDetector.getProbedCharsets() != null && charsetDetector.getProbedCharsets().length > 0) {
            return charsetDetector.getProbedCharsets()[0];
        }

        return defaultCharset;
    }
}

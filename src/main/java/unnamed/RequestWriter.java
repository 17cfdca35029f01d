/*
 * Writes a request's start line: lineParser formats the request line into lineBuffer, and that
 * buffer is passed to inputBuffer.writeHeader.
 */
package unnamed;

import org.apache.http.HttpRequest;
import org.apache.http.message.LineFormatter;
import org.apache.http.params.HttpParams;

import java.io.IOException;

@Deprecated
public class RequestWriter extends AbstractMessageWriter<HttpRequest> {

	public RequestWriter(final ResponseWriter buffer,
						 final LineFormatter formatter,
						 final HttpParams requestFactory) {
		super(buffer, formatter, requestFactory);
	}

	@Override
	public void writeHeaders(final HttpRequest message) throws IOException {
		this.lineParser.formatRequestLine(this.lineBuffer, message.getRequestLine());
		this.inputBuffer.writeHeader(this.lineBuffer);
	}

}

package unnamed;

import java.io.IOException;

@Deprecated
public class RequestWriter extends AbstractEntityWriter<HttpRequest2> {

	public RequestWriter(final SessionBuffer buffer,
						 final ConfigHolder formatter,
						 final MessageFactory requestFactory) {
		super(buffer, formatter, requestFactory);
	}

	@Override
	public void writeMessage(final HttpRequest2 message) throws IOException {
		this.lineParser.formatRequestLine(this.lineBuffer, message.getRequestLine());
		this.inputBuffer.writeLine(this.lineBuffer);
	}

}

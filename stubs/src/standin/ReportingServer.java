/*
 * start loads the repository before building an Axis engine from a deployment text made for the
 * three services and every bean of the binding stub. /services/<name> goes to that engine, and a
 * failure answers a fault with status 500. All other paths go to ReportPages.
 */
package standin;

import com.brinorix.mi.web.service.ServiceSoapBindingStub;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.configuration.FileProvider;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.server.AxisServer;

/**
 * Stand-in (stubs/) of the reporting server: an Axis engine behind the JDK's HTTP server that
 * serves /services/AdministrationService, /services/ReportService and /services/VersionService,
 * and the report pages (ReportPages) at its root.
 * Settings: standin.port (default 8081) and standin.jdbc (see Repository).
 */
public final class ReportingServer {

	private static final String[] SERVICES = { "AdministrationService", "ReportService", "VersionService" };

	private ReportingServer() {
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.getInteger("standin.port", 8081);
		start(port);
		System.out.println("Reporting server stand-in listening on http://127.0.0.1:" + port);
	}

	/** Loads the repository and serves on the port (0 picks a free one); answers the server. */
	public static HttpServer start(int port) throws Exception {
		Repository.load();
		AxisServer engine = new AxisServer(new FileProvider(new ByteArrayInputStream(deployment().getBytes(StandardCharsets.UTF_8))));
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/services/", exchange -> soap(engine, exchange));
		http.createContext("/", ReportPages::handle);
		http.start();
		return http;
	}

	private static String deployment() {
		StringBuilder wsdd = new StringBuilder("<deployment xmlns=\"http://xml.apache.org/axis/wsdd/\""
				+ " xmlns:java=\"http://xml.apache.org/axis/wsdd/providers/java\" xmlns:ns=\""
				+ ServiceSoapBindingStub.NAMESPACE + "\">");
		for (String service : SERVICES) {
			wsdd.append("<service name=\"").append(service).append("\" provider=\"java:RPC\">")
					.append("<parameter name=\"className\" value=\"com.brinorix.mi.web.service.").append(service).append("\"/>")
					.append("<parameter name=\"allowedMethods\" value=\"*\"/><parameter name=\"scope\" value=\"Application\"/></service>");
		}
		for (Class<?> bean : ServiceSoapBindingStub.BEANS) {
			wsdd.append("<typeMapping qname=\"ns:").append(bean.getSimpleName()).append("\" type=\"java:").append(bean.getName())
					.append("\" serializer=\"").append(ServiceSoapBindingStub.serializerOf(bean).getName())
					.append("\" deserializer=\"").append(BeanDeserializerFactory.class.getName()).append("\"/>");
		}
		return wsdd.append("</deployment>").toString();
	}

	private static void soap(AxisServer engine, HttpExchange exchange) throws IOException {
		MessageContext context = new MessageContext(engine);
		context.setRequestMessage(new Message(exchange.getRequestBody().readAllBytes(), false,
				exchange.getRequestHeaders().getFirst("Content-Type"), null));
		Message answer;
		int status = 200;
		try {
			context.setTargetService(exchange.getRequestURI().getPath().substring("/services/".length()));
			engine.invoke(context);
			answer = context.getResponseMessage();
		} catch (Exception e) {
			answer = new Message(AxisFault.makeFault(e));
			status = 500;
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			answer.writeTo(body);
		} catch (javax.xml.soap.SOAPException e) {
			throw new IOException(e);
		}
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, body.size());
		exchange.getResponseBody().write(body.toByteArray());
		exchange.close();
	}
}

// Stands in for the HTTP utilities library's job class: one GET or POST over java.net.http, then JobDone.
package jee.light;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import javafx.application.Platform;

public class httpjob extends B4AClass.ImplB4AClass {
	private static final HttpClient client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1)
			.followRedirects(HttpClient.Redirect.NORMAL).connectTimeout(Duration.ofSeconds(10)).build();
	public boolean _success = false;
	private Object target;
	private HttpRequest.Builder request;
	private String response = "";

	/** The pending request; SetContentType works until the request is sent after the current event. */
	public class Request {
		public void SetContentType(String contentType) {
			request.header("Content-Type", contentType);
		}
	}

	public String _initialize(BA _ba, String name, Object target) {
		ba = _ba;
		this.target = target;
		return "";
	}

	public String _download(String url) {
		request = HttpRequest.newBuilder(URI.create(url)).GET();
		sendLater();
		return "";
	}

	public String _poststring(String url, String text) {
		request = HttpRequest.newBuilder(URI.create(url)).POST(HttpRequest.BodyPublishers.ofString(text, StandardCharsets.UTF_8));
		sendLater();
		return "";
	}

	public Request _getrequest() {
		return new Request();
	}

	/** Sends once the current event has returned; JobDone(job) then reaches the target on the JavaFX thread. */
	private void sendLater() {
		Platform.runLater(() -> {
			try {
				client.sendAsync(request.timeout(Duration.ofSeconds(30)).build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8))
						.whenComplete((r, e) -> done(r));
			} catch (Exception e) {
				done(null);
			}
		});
	}

	private void done(HttpResponse<String> r) {
		_success = r != null && r.statusCode() / 100 == 2;
		response = r == null ? "" : r.body();
		BA.findBA(target).postEvent(this, "jobdone", this);
	}

	public String _getstring() {
		return response;
	}

	public String _release() {
		return "";
	}
}

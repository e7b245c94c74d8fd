/*
 * Runs HTTP requests for the controllers and turns the JSON answers into model objects. A task
 * subclass names its URL, and send() turns the request object's public fields into a query string,
 * a form or a multipart body. The call runs on a shared thread pool, where the status is checked
 * and the payload parsed. One Runnable is then posted to the main thread; it calls deliver() or an
 * error hook unless the controller has been destroyed. Answers to requests sent with the cache
 * flag are kept in a static map, so a later failure of the same request can be answered from it.
 */
package com.solvonex.mm.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.solvonex.mm.common.gson.LogicError;
import com.solvonex.mm.common.gson.NetworkError;
import com.solvonex.mm.model.BaseResponse;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the controllers: each one sends requests through its tasks and reports to one listener.
 * A request's public fields are its parameters (the query string for GET and DELETE, a form for
 * POST and PUT); the server answers {"status", "desc", "data"}. A failed status reaches
 * onLogicError, a transport or parse failure onError; results arrive on the main thread.
 */
public abstract class Controller<L> {

	private static final String TAG = "Controller";
	/**
	 * The client, executor, handler and Gson are shared by every controller, so the timeouts set
	 * below apply to all requests.
	 */
	private static final OkHttpClient sClient = new OkHttpClient();
	private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
	private static final Handler sHandler = new Handler(Looper.getMainLooper());
	private static final Gson sGson = new Gson();
	/** the last good answer of each request sent with the cache flag */
	private static final Map<String, JsonElement> sCache = Collections.synchronizedMap(new HashMap<String, JsonElement>());
	/**
	 * Raised in send() before the call starts and lowered on the main thread after the result runs
	 * or is dropped, so it also counts answers still queued on the handler.
	 */
	private static final AtomicInteger sPending = new AtomicInteger();

	static {
		sClient.setConnectTimeout(15, TimeUnit.SECONDS);
		sClient.setReadTimeout(30, TimeUnit.SECONDS);
	}

	protected Context mContext;
	protected L mListener;
	/**
	 * Read only inside post() on the main thread, where it suppresses delivery.
	 */
	private boolean mDestroyed;

	public Controller(Context context) {
		mContext = context;
	}

	public void setListener(L listener) {
		mListener = listener;
	}

	/** answers that arrive after this are dropped */
	public void onDestroy() {
		// Clearing mListener alone would make late callbacks dereference null; the flag makes
		// post() skip them instead.
		mDestroyed = true;
		mListener = null;
	}

	public static void log(String msg) {
		Log.d(TAG, msg);
	}

	/** true when no request is on its way or waiting to be delivered */
	public static boolean isIdle() {
		return sPending.get() == 0;
	}

	/** the public fields of a request, nulls left out */
	static Map<String, String> params(Object request) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (request == null) {
			return map;
		}
		// getFields returns public fields, inherited ones included; static constants are skipped
		// so they never become parameters.
		for (Field f : request.getClass().getFields()) {
			if (Modifier.isStatic(f.getModifiers())) {
				continue;
			}
			try {
				Object v = f.get(request);
				// Null fields are left out rather than sent as "null"; other values go through
				// String.valueOf, so an int 2 becomes "2".
				if (v != null) {
					map.put(f.getName(), String.valueOf(v));
				}
			} catch (IllegalAccessException e) {
				log(e.toString());
			}
		}
		return map;
	}

	/**
	 * URL-encodes each key and value as UTF-8 and joins the pairs with &, so {pageIndex=2, name=a
	 * b} gives pageIndex=2&name=a+b; an empty map gives an empty string.
	 */
	static String query(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (java.io.UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/**
	 * One request and its answer. Subclasses name the URL and take the parsed payload.
	 */
	abstract class RequestTask<In, Out> {

		public abstract URLConst.Url getUrl();

		public void onError(NetworkError error) {
			log("network error " + getUrl().getUrl() + ": " + error.getMessage());
			onFail(error);
		}

		public void onLogicError(LogicError error) {
			log("logic error " + getUrl().getUrl() + ": " + error.getDesc());
			onFail(new NetworkError(error.getDesc(), error));
		}

		/** both kinds of failure, unless onError or onLogicError is overridden; its message is the user text */
		public void onFail(NetworkError error) {
		}

		abstract Out parse(JsonElement data);

		abstract void deliver(Out out, boolean isCached);

		/**
		 * Builds the HTTP request on the calling thread. With a file it is always a multipart
		 * POST; method 1 posts a form and 2 puts one. Any other method puts the parameters in the
		 * URL and is a DELETE for 3 and a GET otherwise.
		 */
		protected void send(In request, File file, final boolean cache) {
			final URLConst.Url url = getUrl();
			Map<String, String> params = params(request);
			String q = query(params);
			String address = url.getUrl();
			Request.Builder builder = new Request.Builder();
			if (file != null) {
				MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
				for (Map.Entry<String, String> e : params.entrySet()) {
					multipart.addFormDataPart(e.getKey(), e.getValue());
				}
				multipart.addFormDataPart("file", file.getName(),
						RequestBody.create(MediaType.parse("application/octet-stream"), file));
				builder.url(address).post(multipart.build());
			} else if (url.getMethod() == 1 || url.getMethod() == 2) {
				FormEncodingBuilder form = new FormEncodingBuilder();
				for (Map.Entry<String, String> e : params.entrySet()) {
					form.add(e.getKey(), e.getValue());
				}
				RequestBody body = form.build();
				builder.url(address);
				if (url.getMethod() == 1) {
					builder.post(body);
				} else {
					builder.put(body);
				}
			} else {
				// Uses & when the address already has a query, so "/list?x=1" plus "page=2" gives
				// "/list?x=1&page=2".
				if (q.length() > 0) {
					address += (address.indexOf('?') >= 0 ? "&" : "?") + q;
				}
				builder.url(address);
				if (url.getMethod() == 3) {
					builder.delete();
				}
			}
			final Request httpRequest = builder.build();
			// The cache key joins the method, the final address and the encoded parameters, e.g.
			// "1 <address>#page=2" for a form POST. Two posts to one URL with different forms
			// therefore get separate entries.
			final String key = url.getMethod() + " " + address + "#" + q;
			// Counted before handing off, so isIdle() turns false from this point on.
			sPending.incrementAndGet();
			sExecutor.execute(new Runnable() {
				@Override
				public void run() {
					Runnable result;
					try {
						result = answer(fetch(httpRequest), key, cache);
					} catch (final NetworkError error) {
						// With the cache flag set, a failure falls back to the last good payload
						// for the same key, which is parsed on the main thread and delivered with
						// isCached true. Without the flag, or with nothing cached, onError gets
						// the failure.
						final JsonElement cached = cache ? sCache.get(key) : null;
						result = new Runnable() {
							@Override
							public void run() {
								if (cached != null) {
									deliver(parse(cached), true);
								} else {
									onError(error);
								}
							}
						};
					}
					post(result);
				}
			});
		}

		/**
		 * Any exception while calling or reading the body becomes a connection error. The body is
		 * read before the code is checked; a non-2xx code becomes an HTTP error carrying that
		 * code, and a body that is not a JSON object becomes a data error.
		 */
		private JsonObject fetch(Request request) throws NetworkError {
			Response response;
			String body;
			try {
				response = sClient.newCall(request).execute();
				body = response.body().string();
			} catch (Exception e) {
				throw NetworkError.connection(e);
			}
			if (!response.isSuccessful()) {
				throw NetworkError.http(response.code());
			}
			try {
				return JsonParser.parseString(body).getAsJsonObject();
			} catch (RuntimeException e) {
				throw NetworkError.badData(e);
			}
		}

		/** checks the status and parses the payload on this thread; returns what the main thread does */
		private Runnable answer(JsonObject json, String key, boolean cache) throws NetworkError {
			// A missing status counts as 0 and is compared with BaseResponse.STATUS_OK like any
			// other value; desc stays null when absent or JSON null.
			int status = json.has("status") ? json.get("status").getAsInt() : 0;
			final String desc = json.has("desc") && !json.get("desc").isJsonNull() ? json.get("desc").getAsString() : null;
			// A failed status goes to onLogicError on the main thread, and nothing is cached for
			// it.
			if (status != BaseResponse.STATUS_OK) {
				final LogicError error = new LogicError(desc);
				return new Runnable() {
					@Override
					public void run() {
						onLogicError(error);
					}
				};
			}
			JsonElement data = json.get("data");
			// Without a data member the whole answer object is parsed, so flat responses still map
			// onto Out.
			if (data == null || data.isJsonNull()) {
				data = json;
			}
			final Out out;
			try {
				// Parsing runs on the worker thread. A Gson failure becomes a data error, which
				// with the cache flag falls back to the cache like a network failure.
				out = parse(data);
			} catch (RuntimeException e) {
				throw NetworkError.badData(e);
			}
			// Copies the envelope's status and desc onto BaseResponse results, which the payload
			// itself does not carry.
			if (out instanceof BaseResponse) {
				((BaseResponse) out).status = status;
				((BaseResponse) out).desc = desc;
			}
			// Only payloads that parsed are stored, each replacing the previous one for its key.
			if (cache) {
				sCache.put(key, data);
			}
			return new Runnable() {
				@Override
				public void run() {
					deliver(out, false);
				}
			};
		}

		private void post(final Runnable result) {
			sHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						// Checked when the result runs on the main thread, not when the answer
						// arrived, so a controller destroyed in between receives nothing.
						if (!mDestroyed) {
							result.run();
						}
					} finally {
						// Done in finally, so the count drops even when delivery throws or is
						// skipped.
						sPending.decrementAndGet();
					}
				}
			});
		}
	}

	/**
	 * A request whose payload is one object of class Out.
	 */
	public abstract class RequestObjectTask<In, Out> extends RequestTask<In, Out> {

		/**
		 * Set by load or upload just before send() and read by parse on the worker thread, so a
		 * task instance serves one request at a time.
		 */
		private Class<Out> mClass;

		public void load(In request, Class<Out> cls, boolean cache) {
			mClass = cls;
			send(request, null, cache);
		}

		/** posts the request's fields and the file as a multipart form */
		public void upload(In request, File file, Class<Out> cls) {
			mClass = cls;
			// Uploads never use the cache.
			send(request, file, false);
		}

		public abstract void onSuccess(Out out, boolean isCached);

		@Override
		Out parse(JsonElement data) {
			return sGson.fromJson(data, mClass);
		}

		@Override
		void deliver(Out out, boolean isCached) {
			onSuccess(out, isCached);
		}
	}

	/**
	 * A request whose payload is a list of Out.
	 */
	public abstract class RequestListTask<In, Out> extends RequestTask<In, List<Out>> {

		private Class<Out> mClass;

		public void load(In request, Class<Out> cls, boolean cache) {
			mClass = cls;
			send(request, null, cache);
		}

		public abstract void onSuccess(List<Out> out, boolean isCached);

		@Override
		List<Out> parse(JsonElement data) {
			// A payload that is not an array, including the whole answer object when data is
			// missing, yields an empty list rather than an error.
			if (!data.isJsonArray()) {
				return new ArrayList<Out>();
			}
			// The TypeToken supplies List<Out> with Out's runtime class, which the erased type
			// parameter cannot give Gson.
			return sGson.fromJson(data, TypeToken.getParameterized(List.class, mClass).getType());
		}

		@Override
		void deliver(List<Out> out, boolean isCached) {
			onSuccess(out, isCached);
		}
	}
}

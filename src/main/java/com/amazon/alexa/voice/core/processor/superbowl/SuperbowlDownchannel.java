/*
 * Keeps one long-lived HTTP GET open to a configurable endpoint, splits its body into lines, turns
 * each JSON line into a directive, and reports directives and active/inactive changes to
 * registered listeners on the main scheduler. activate connects on the calling thread, while
 * activateAsync connects on the io scheduler. Both paths hand the response to processResponse,
 * which checks the status and starts a second io task that reads the stream. The response field,
 * the two task handles and the synchronized active flag are shared by these tasks, and cleanup
 * tears them down before each new connection.
 */
package com.amazon.alexa.voice.core.processor.superbowl;

import com.amazon.alexa.voice.core.Action;
import com.amazon.alexa.voice.core.ActionValue;
import com.amazon.alexa.voice.core.Cancellable;
import com.amazon.alexa.voice.core.Consumer;
import com.amazon.alexa.voice.core.Directive;
import com.amazon.alexa.voice.core.Executable;
import com.amazon.alexa.voice.core.Logger;
import com.amazon.alexa.voice.core.SimpleCancellable;
import com.amazon.alexa.voice.core.Task;
import com.amazon.alexa.voice.core.internal.util.Preconditions;
import com.amazon.alexa.voice.core.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class SuperbowlDownchannel implements Downchannel {
    private OkHttpClient httpClient;
    private DirectiveFactory directiveFactory;
    private ContentProvider contentProvider;
    private AccessTokenProvider accessTokenProvider;
    private String endpoint;

    /**
     * Duplicates are kept, so a listener added twice is called twice per event.
     */
    private List<Listener> listeners = new ArrayList<>();
    /**
     * Set by the connection step and read by the processing task; closeResponse closes it and
     * resets it to null.
     */
    private Response response;
    private boolean active;
    /**
     * Handles for the two io tasks; cleanup cancels them so a new connection never runs beside an
     * old one.
     */
    private Cancellable connectionExecutable;
    private Cancellable processingExecutable;

    /**
     * Every callback is empty, so a subclass overrides only the events it handles.
     */
    public static class SimpleListener implements Listener {
        @Override
        public void onDirectiveReceived(Directive directive) {
        }

        @Override
        public void onDownchannelActivated() {
        }

        @Override
        public void onDownchannelDeactivated() {
        }
    }

    /**
     * A handle is cleared only when it was still running; an already-cancelled handle stays set.
     * Closing the response and evicting pooled connections runs later on the io scheduler, so the
     * response may still be open when this method returns.
     */
    private void cleanup() {
        if (processingExecutable != null && !processingExecutable.isCancelled()) {
            processingExecutable.cancel();
            processingExecutable = null;
        }
        if (connectionExecutable != null && !connectionExecutable.isCancelled()) {
            connectionExecutable.cancel();
            connectionExecutable = null;
        }
        // Close the response and drop pooled connections off the calling thread
        new Executable<Void>(new Action() {
            @Override
            public void call() throws Exception {
                closeResponse();
                httpClient.connectionPool().evictAll();
            }
        }).executeOn(Schedulers.io()).execute(new Consumer<Throwable>() {
            // Failures while closing or evicting are ignored.
            @Override
            public void accept(Throwable value) throws Exception {
            }
        });
    }

    private void closeResponse() {
        if (response != null) {
            response.close();
            response = null;
        }
    }

    /**
     * The token is fetched on every call, so each reconnect uses the provider's current value. For
     * an endpoint E the target is E/v20160207/directives.
     */
    private Call directivePollingCall() throws IOException {
        String targetUrl = endpoint + "/v20160207/directives";
        String accessToken = accessTokenProvider.getAccessToken();
        Request request = new Request.Builder()
                .url(targetUrl)
                .addHeader("Authorization", "Bearer " + accessToken)
                .get()
                .build();
        return httpClient.newCall(request);
    }

    /**
     * Registering call.cancel() on the task means cancelling the task interrupts the blocking
     * execute(). Cancel and error route to setActive(false); success does so only when no
     * processing task is running.
     */
    private Cancellable establishConnectionExecutable() {
        return new Executable<>(new ActionValue<Task<Void>>() {
            @Override
            public void call(Task<Void> task) throws Exception {
                Call call = directivePollingCall();
                task.add(new SimpleCancellable() {
                    @Override
                    public void onCancelled() {
                        call.cancel();
                    }
                });
                // Blocks this io thread until response headers arrive or the registered cancel
                // aborts the call.
                response = call.execute();
                processResponse();
            }
        }).executeOn(Schedulers.io())
          .onCancel(new Action() {
              @Override
              public void call() {
                  Logger.info("Downchannel connection is cancelling.");
                  setActive(false);
              }
          })
          .execute(new Consumer<Void>() {
              @Override
              public void accept(Void value) {
                  // Success means the status was 200 and a processing task was started. That task
                  // reports deactivation itself when the stream ends, so this only does it if the
                  // task is already gone or cancelled.
                  if (processingExecutable == null || processingExecutable.isCancelled()) {
                      setActive(false);
                  }
              }
          }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                  Logger.error("Failed to establish a Downchannel connection.", throwable);
                  setActive(false);
              }
          });
    }

    /**
     * Returns null when a line fails to parse; the caller skips nulls, including any null from the
     * factory.
     */
    private Directive extractDirective(String message) {
        SuperbowlDirective directive = null;
        try {
            JSONObject json = new JSONObject(message);
            directive = directiveFactory.create(json, contentProvider);
        } catch (JSONException e) {
            // Lines that are not JSON are skipped
        }
        return directive;
    }

    /**
     * Each line is one message. readLine blocks until a full line arrives and returns null at end
     * of stream, which happens when the server ends the body or the response is closed.
     * InputStreamReader decodes with the platform default charset.
     */
    private void listenForDirectives(ResponseBody body) throws IOException {
        InputStreamReader inputReader = new InputStreamReader(body.byteStream());
        BufferedReader reader = new BufferedReader(inputReader);
        String line;
        Directive directive;
        while ((line = reader.readLine()) != null) {
            directive = extractDirective(line);
            if (directive != null) {
                notifyDirectiveReceived(directive);
            }
        }
    }

    /**
     * Listeners always run on the main scheduler, never on the io thread that read the line.
     */
    private void notifyDirectiveReceived(final Directive directive) {
        Schedulers.main().schedule(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onDirectiveReceived(directive);
                }
            }
        });
    }

    private void notifyDownchannelActivated() {
        Schedulers.main().schedule(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onDownchannelActivated();
                }
            }
        });
    }

    private void notifyDownchannelDeactivated() {
        Schedulers.main().schedule(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : listeners) {
                    listener.onDownchannelDeactivated();
                }
            }
        });
    }

    /**
     * A non-200 status closes the response and throws. activate passes this exception to its
     * caller, and the async path routes it to its error consumer.
     */
    private void processResponse() throws IOException {
        int statusCode = response.code();
        if (statusCode != 200) {
            closeResponse();
            throw new IOException("Bad status connecting Downchannel " + statusCode);
        }
        processingExecutable = new Executable<Void>(new Action() {
            @Override
            public void call() throws Exception {
                // Activation is reported as soon as a 200 stream is open, before any directive
                // arrives.
                setActive(true);
                listenForDirectives(response.body());
            }
        }).executeOn(Schedulers.io())
          .onCancel(new Action() {
              @Override
              public void call() {
                  Logger.info("Downchannel response processing is cancelling.");
                  // Each way this task can end closes the response and marks the channel inactive.
                  closeResponse();
                  setActive(false);
              }
          })
          .execute(new Consumer<Void>() {
              @Override
              public void accept(Void value) {
                  closeResponse();
                  setActive(false);
              }
          }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                  Logger.error("Exception while processing Downchannel directive stream.",
                               throwable);
                  closeResponse();
                  setActive(false);
              }
          });
    }

    /**
     * The old value is compared before assigning, so only real transitions notify. For example,
     * setActive(true) while already true sends nothing. Because the lock is reentrant, the nested
     * isActive call does not block.
     */
    private synchronized void setActive(boolean active) {
        boolean changed = isActive() != active;
        this.active = active;
        if (active && changed) {
            notifyDownchannelActivated();
        } else if (!active && changed) {
            notifyDownchannelDeactivated();
        }
    }

    @Override
    public void activate() throws IOException {
        if (isActive()) {
            return;
        }
        cleanup();
        response = directivePollingCall().execute();
        processResponse();
    }

    /**
     * The non-blocking form of activate; failures surface only as a log entry and a deactivation.
     */
    public void activateAsync() {
        if (isActive()) {
            return;
        }
        cleanup();
        connectionExecutable = establishConnectionExecutable();
    }

    @Override
    public void addListener(Listener listener) {
        // A null listener is rejected.
        Preconditions.notNull(listener, "Downchannel listener must not be null.");
        listeners.add(listener);
    }

    public void deactivate() {
        // Setting the flag first sends one deactivation. The onCancel handlers that cleanup
        // triggers then find the flag already false and stay silent.
        setActive(false);
        cleanup();
    }

    public synchronized boolean isActive() {
        return active;
    }

    /**
     * The current endpoint must be non-null because it is the receiver of equals. An unchanged
     * endpoint keeps the connection. A new one tears the connection down and reconnects
     * asynchronously only if it was active. Every path returns true.
     */
    public boolean setEndpoint(String endpoint) {
        if (this.endpoint.equals(endpoint)) {
            return true;
        }
        boolean active = isActive();
        deactivate();
        this.endpoint = endpoint;
        if (active) {
            activateAsync();
        }
        return true;
    }
}

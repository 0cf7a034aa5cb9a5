/*
 * Runtime exception type whose Service subclass carries an ErrorType and the Retrofit response,
 * and folds that response's message, code and body into its cause.
 */
package com.evnelor.core.io;

import retrofit2.Response;

@SuppressWarnings("WeakerAccess")
public class CoubException extends RuntimeException{

  public CoubException(String name, Throwable caused) {
    super(name, caused);
  }

  public static class Service extends CoubException {
    public final ErrorType kind;
    public final Response response;

    public Service(ErrorType errorType, Response response) {
      // With a null response the cause gets a null message, so toString falls back to the default
      // form built from the class name and "Service error".
      super("Service error", new Throwable(response != null ?
          " url: " + response.message() + " code: " + response.code() + " body: " + response.body() : null));
      this.kind = errorType;
      this.response = response;
    }

    @Override public String toString() {
      return (getCause() != null && getCause().getMessage() != null) ? getCause().getMessage(): super.toString();
    }

    public static enum ErrorType {
      NETWORK, NETWORK_LOST, CONVERSION, HTTP
    }
  }

}

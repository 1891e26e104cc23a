package messaging.handlers

// The error a caller receives: code and message name it, details may carry more or be null.
class ResultError(val code: String, override val message: String, val details: String?) : Throwable(message)

package errors

import messaging.handlers.ResultError

object ErrorFactory {
  // The failure for a reply that is not a list: the other side of channelName was not reached.
  fun channelError(channelName: String): ResultError {
    return ResultError("channel-error", "Unable to establish connection on channel: '$channelName'.", "")
  }
}

/*
 * Turns each reply from a Flutter basic message channel into a Kotlin Result and hands it to the
 * callback given at construction. The reply method branches on apiIndex: index 11 decodes a
 * Boolean, and every other index, including any value outside 0–21, reports Unit on success. On
 * each path that does not throw, callback runs once: an error list becomes a ResultError failure,
 * and a reply that is not a list becomes the channel error that ErrorFactory builds from
 * channelName. The object holds only its three constructor values, so one instance can serve any
 * number of replies.
 */
package messaging.handlers

import errors.ErrorFactory
import io.flutter.plugin.common.BasicMessageChannel

// A list reply with more than one element carries an error as code, message and details;
// anything other than a list means the channel could not be reached.
class ChannelReplyHandler(val callback: (Result<Any?>) -> Unit,
                          val channelName: String,
                          val apiIndex: Int) : BasicMessageChannel.Reply<Any?> {
  /**
   * The outcome depends only on the shape of reply and on apiIndex. For example, a null or String
   * reply falls to the non-list case and becomes the channel error, while an empty list succeeds
   * in any branch except 11.
   */
  override fun reply(reply: Any?) {
    // Branches 0–10 and 12–21 and the else branch have the same body; only 11 reads a value out of
    // the reply. Changing how one index decodes means editing that branch alone.
    when (apiIndex) {
      0 -> {
        // The when is an expression whose value is passed to callback. Success paths call callback
        // themselves and return instead of producing a value.
        callback(when (reply) {
          is List<*> -> {
            // A list with at most one element is a success whose element, if present, is the
            // return value. A size above one marks an error triple.
            if (reply.size > 1) {
              // Element 0 is the code and element 1 the message, both cast to non-null String;
              // element 2 is the details and may be null. For ["bad-arg", "x must be positive",
              // null], the callback receives a failure with those three values.
              Result.failure(ResultError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              // Any element is ignored here, since this branch reports only Unit, so [42] and []
              // both give success(Unit).
              callback(Result.success(Unit))
              // Leaves reply at once so the outer callback call is skipped; without it the
              // callback would receive a second result. The return has type Nothing, which lets it
              // stand inside the when expression.
              return
            }
          }
          else -> Result.failure(ErrorFactory.channelError(channelName))
        })
      }
      // Repeats branch 0 exactly: an error triple fails, a list of size zero or one succeeds with
      // Unit, and anything else becomes the channel error.
      1 -> {
        callback(when (reply) {
          is List<*> -> {
            if (reply.size > 1) {
              Result.failure(ResultError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              callback(Result.success(Unit))
              return
            }
          }
          else -> Result.failure(ErrorFactory.channelError(channelName))
        })
      }
      2 -> {
        callback(when (reply) {
          is List<*> -> {
            if (reply.size > 1) {
              Result.failure(ResultError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              callback(Result.success(Unit))
              return
            }
          }
          else -> Result.failure(ErrorFactory.channelError(channelName))
        })
      }
      3 -> {
        callback(when (reply) {
          is List<*> -> {
            if (reply.size > 1) {
              Result.failure(ResultError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              callback(Result.success(Unit))
              return
            }
          }
          else -> Result.failure(ErrorFactory.channelError(channelName))
        })
      }
      4 -> {
        callback(when (reply) {
          is List<*> -> {
            if (reply.size > 1) {
              Result.failure(ResultError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              callback(Result.success(Unit))
              return
            }
          }
          else -> Result.failure(ErrorFactory.channelError(channelName))
        })
      }
      5 -> {
        callback(when (reply) {
          is List<*> -> {
            if (reply.size > 1) {
              Result.failure(ResultError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              callback(Result.success(Unit))
              return
            }
          }
          else -> Result.failure(ErrorFactory.channelError(channelName))
        })
      }
      6 -> {
        callback(when (reply) {
          is List<*> -> {
            if (reply.size > 1) {
              Result.failure(ResultError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              callback(Result.success(Unit))
              return
            }
          }
          else -> Result.failure(ErrorFactory.channelError(channelName))
        })
      }
      7 -> {
        callback(when (reply) {
          is List<*> -> {
            if (reply.size > 1) {
              Result.failure(ResultError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              callback(Result.success(Unit))
              return
            }
          }
          else -> Result.failure(ErrorFactory.channelError(channelName))
        })
      }
      8 -> {
        callback(when (reply) {
          is List<*> -> {
            if (reply.size > 1) {
              Result.failure(ResultError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              callback(Result.success(Unit))
              return
            }
          }
          else -> Result.failure(ErrorFactory.channelError(channelName))
        })
      }
      9 -> {
        callback(when (reply) {
          is List<*> -> {
            if (reply.size > 1) {
              Result.failure(ResultError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              callback(Result.success(Unit))
              return
            }
          }
          else -> Result.failure(ErrorFactory.channelError(channelName))
        })
      }
      10 -> {
        callback(when (reply) {
          is List<*> -> {
            if (reply.size > 1) {
              Result.failure(ResultError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              callback(Result.success(Unit))
              return
            }
          }
          else -> Result.failure(ErrorFactory.channelError(channelName))
        })
      }
      // This is the only branch that expects a typed value. A reply such as [true] gives
      // success(true), and a null first element is turned into a failure rather than a success.
      11 -> {
        callback(when (reply) {
          is List<*> -> {
            if (reply.size > 1) {
              Result.failure(ResultError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else if (reply[0] != null) {
              // As in the other branches, this path calls the callback directly and returns, so
              // the when produces no value here.
              callback(Result.success(reply[0] as Boolean))
              return
            } else {
              // This failure uses an empty details string, not null, unlike failures decoded from
              // an error list. For [null], the callback gets code "null-error" with the message
              // shown.
              Result.failure(ResultError("null-error", "Flutter api returned null value for non-null return value.", ""))
            }
          }
          else -> Result.failure(ErrorFactory.channelError(channelName))
        })
      }
      // Branches 12 to 21 return to the Unit pattern of branch 0, so an index here never yields a
      // value even when the list carries one.
      12 -> {
        callback(when (reply) {
          is List<*> -> {
            if (reply.size > 1) {
              Result.failure(ResultError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              callback(Result.success(Unit))
              return
            }
          }
          else -> Result.failure(ErrorFactory.channelError(channelName))
        })
      }
      13 -> {
        callback(when (reply) {
          is List<*> -> {
            if (reply.size > 1) {
              Result.failure(ResultError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              callback(Result.success(Unit))
              return
            }
          }
          else -> Result.failure(ErrorFactory.channelError(channelName))
        })
      }
      14 -> {
        callback(when (reply) {
          is List<*> -> {
            if (reply.size > 1) {
              Result.failure(ResultError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              callback(Result.success(Unit))
              return
            }
          }
          else -> Result.failure(ErrorFactory.channelError(channelName))
        })
      }
      15 -> {
        callback(when (reply) {
          is List<*> -> {
            if (reply.size > 1) {
              Result.failure(ResultError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              callback(Result.success(Unit))
              return
            }
          }
          else -> Result.failure(ErrorFactory.channelError(channelName))
        })
      }
      16 -> {
        callback(when (reply) {
          is List<*> -> {
            if (reply.size > 1) {
              Result.failure(ResultError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              callback(Result.success(Unit))
              return
            }
          }
          else -> Result.failure(ErrorFactory.channelError(channelName))
        })
      }
      17 -> {
        callback(when (reply) {
          is List<*> -> {
            if (reply.size > 1) {
              Result.failure(ResultError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              callback(Result.success(Unit))
              return
            }
          }
          else -> Result.failure(ErrorFactory.channelError(channelName))
        })
      }
      18 -> {
        callback(when (reply) {
          is List<*> -> {
            if (reply.size > 1) {
              Result.failure(ResultError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              callback(Result.success(Unit))
              return
            }
          }
          else -> Result.failure(ErrorFactory.channelError(channelName))
        })
      }
      19 -> {
        callback(when (reply) {
          is List<*> -> {
            if (reply.size > 1) {
              Result.failure(ResultError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              callback(Result.success(Unit))
              return
            }
          }
          else -> Result.failure(ErrorFactory.channelError(channelName))
        })
      }
      20 -> {
        callback(when (reply) {
          is List<*> -> {
            if (reply.size > 1) {
              Result.failure(ResultError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              callback(Result.success(Unit))
              return
            }
          }
          else -> Result.failure(ErrorFactory.channelError(channelName))
        })
      }
      21 -> {
        callback(when (reply) {
          is List<*> -> {
            if (reply.size > 1) {
              Result.failure(ResultError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              callback(Result.success(Unit))
              return
            }
          }
          else -> Result.failure(ErrorFactory.channelError(channelName))
        })
      }
      else -> {
        // Any apiIndex outside 0–21, negative values included, lands here and is decoded like
        // branch 0. An unknown index therefore still answers the callback, with either Unit
        // success or an error.
        callback(when (reply) {
          is List<*> -> {
            if (reply.size > 1) {
              // Decodes the error triple the same way as every other branch, so failure codes stay
              // uniform whichever apiIndex the handler was built with.
              Result.failure(ResultError(reply[0] as String, reply[1] as String, reply[2] as String?))
            } else {
              // Reaching here needs a list of size zero or one; the callback gets Unit and the
              // return below stops a second delivery.
              callback(Result.success(Unit))
              return
            }
          }
          else -> Result.failure(ErrorFactory.channelError(channelName))
        })
      }
    }
  }
}

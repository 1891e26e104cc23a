/*
 * Checks ChannelReplyHandler by passing reply() a raw answer and collecting whatever its callback
 * receives. Each test pins one mapping: an empty list gives Unit, a one-item list gives its value
 * or a null-error, a three-item list gives a ResultError, and a non-list gives ErrorFactory's
 * channel error.
 */
package messaging.handlers

import errors.ErrorFactory
import kotlin.test.Test
import kotlin.test.assertEquals

class ChannelReplyHandlerTest {
  // Hands answer to a handler and returns every result its callback got.
  private fun results(apiIndex: Int, answer: Any?): List<Result<Any?>> {
    val got = mutableListOf<Result<Any?>>()
    ChannelReplyHandler({ got.add(it) }, "test.channel", apiIndex).reply(answer)
    return got
  }

  @Test
  fun voidCallSucceedsWithUnit() {
    assertEquals(listOf(Result.success<Any?>(Unit)), results(5, listOf<Any?>()))
  }

  @Test
  fun booleanCallSucceedsWithTheValueOrFailsOnNull() {
    assertEquals(listOf(Result.success<Any?>(true)), results(11, listOf(true)))
    // single() also fails the test if the callback ran zero times or more than once.
    val error = results(11, listOf(null)).single().exceptionOrNull() as ResultError
    assertEquals(listOf("null-error", ""), listOf(error.code, error.details))
  }

  @Test
  fun errorListBecomesResultError() {
    val error = results(0, listOf("bad-input", "Input was rejected.", null)).single().exceptionOrNull() as ResultError
    assertEquals(listOf<Any?>("bad-input", "Input was rejected.", null), listOf(error.code, error.message, error.details))
  }

  @Test
  fun answerThatIsNotAListIsAChannelError() {
    val error = results(0, null).single().exceptionOrNull() as ResultError
    // Only code and message are compared, so details may differ from the factory's.
    val expected = ErrorFactory.channelError("test.channel")
    assertEquals(listOf(expected.code, expected.message), listOf(error.code, error.message))
  }
}

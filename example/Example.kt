import messaging.handlers.ChannelReplyHandler

// Does the engine's part: hands each handler the answer the Dart side would send.
fun main() {
  val print: (Result<Any?>) -> Unit = { println(it) }
  ChannelReplyHandler(print, "example.save", 0).reply(listOf<Any?>())
  ChannelReplyHandler(print, "example.isReady", 11).reply(listOf(true))
  ChannelReplyHandler(print, "example.save", 0).reply(listOf("bad-input", "Input was rejected.", null))
  ChannelReplyHandler(print, "example.save", 0).reply(null)
}

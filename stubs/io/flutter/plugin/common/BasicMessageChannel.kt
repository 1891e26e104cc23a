// Stand-in for the Flutter engine's BasicMessageChannel, which no registry here serves. It holds
// only the Reply interface that the project implements; the engine itself calls reply().
package io.flutter.plugin.common

class BasicMessageChannel {
  interface Reply<T> {
    fun reply(reply: T)
  }
}

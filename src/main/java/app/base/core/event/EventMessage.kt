package app.base.core.event

/** An EventBus event; code 103 means the user has logged in. */
class EventMessage<T>(val code: Int)

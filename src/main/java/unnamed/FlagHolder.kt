package unnamed

class FlagHolder(val item: Boolean)

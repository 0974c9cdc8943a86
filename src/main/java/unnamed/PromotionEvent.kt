package unnamed

/** A promotion's event, which ItemListener's observers are added and removed for. */
class PromotionEvent

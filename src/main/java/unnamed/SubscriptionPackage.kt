package unnamed

/** A package a subscription is sold in. */
class SubscriptionPackage

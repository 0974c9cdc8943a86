/*
 * Wraps an authentication token string in a dedicated type.
 */
package unnamed

class AuthToken(val token: String)

package unnamed

/** A user's gender as users.gender and the web service store it. */
enum class Gender(val type: Int) {
    /**
     * type is the number that is stored. Changing these values would misread genders already
     * stored.
     */
    UNDEFINE(0), MALE(1), FEMALE(2)
}

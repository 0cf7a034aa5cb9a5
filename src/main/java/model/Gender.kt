package model

/**
 * The gender a user gives in the account settings, by the name the API uses (user[sex]).
 */
enum class Gender {
    male,
    female,
    unspecified;

    companion object {
        /**
         * The gender named by the API value; an empty or unknown value is unspecified.
         */
        fun toSexState(sex: String): Gender = values().firstOrNull { it.name == sex } ?: unspecified
    }
}

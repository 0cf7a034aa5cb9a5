/*
 * Keeps one process-wide set of rules parsed from a JSON string and exposes each rule's name,
 * parameters and value. updateRules empties the shared set, then parseRules adds one rule for each
 * top-level key whose value is an object with a non-empty "k". Readers take either the names
 * through getRuleNames or a snapshot through getRulesCopy. EventRule does not override equals, so
 * rules with identical contents are still stored as separate entries.
 */
package appevents

import org.json.JSONException
import org.json.JSONObject
import com.facebook.internal.instrument.crashshield.CrashShieldHandler as FailureHandler
import java.util.concurrent.CopyOnWriteArraySet

// A rule from the server settings: a name, comma-separated parameters and a value.
class EventRule private constructor(
    private val name: String,
    private val parameters: List<String>,
    private val rawValue: String
) {

    companion object {
        /**
         * CopyOnWriteArraySet copies its array on every add, and an iterator keeps seeing the
         * contents from when it was created, so a reader running during updateRules does not fail.
         */
        private val allRules: MutableSet<EventRule> = CopyOnWriteArraySet()

        /**
         * Returns the live set, not a copy. It is null only when the class is flagged as crashing,
         * and the callers below use !! on the result, so in that case they throw
         * NullPointerException.
         */
        fun getAllRules(): MutableSet<EventRule>? {
            if (FailureHandler.isObjectCrashing(EventRule::class.java)) {
                return null
            }
            try {
                return allRules
            } catch (e: Throwable) {
                FailureHandler.handleThrowable(e, EventRule::class.java)
                return null
            }
        }

        fun parseRules(jsonObject: JSONObject) {
            val keys = jsonObject.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // optJSONObject gives null for a missing or non-object value, so such keys are
                // skipped.
                val jsonArray = jsonObject.optJSONObject(key) ?: continue
                val name = jsonArray.optString("k")
                val rawValue = jsonArray.optString("v")
                // optString returns "" when a field is absent. An empty "k" drops the rule, but an
                // empty "v" is kept. For example, {"r1":{"k":"a,,b","v":"x"}} becomes name "r1",
                // parameters ["a","","b"] and value "x".
                if (name.isEmpty()) continue
                val ruleNames = getAllRules()!!
                ruleNames.add(
                    EventRule(
                        key,
                        name.split(","),
                        rawValue
                    )
                )
            }
        }

        fun getRuleNames(): Set<String?> {
            val names: MutableSet<String?> = HashSet()

            for (rule in getAllRules()!!) {
                names.add(rule.getName())
            }
            return names
        }

        fun getRulesCopy(): Set<EventRule> {
            // HashSet copy: a later updateRules does not change the returned set.
            return HashSet(getAllRules()!!)
        }

        fun updateRules(rulesFromServer: String) {
            try {
                // The set is cleared before parsing. An invalid string therefore leaves it empty,
                // because the JSONException is swallowed. Readers can also briefly see an empty
                // set before the new rules are added.
                getAllRules()!!.clear()
                parseRules(JSONObject(rulesFromServer))
            } catch (e: JSONException) {
            }
        }
    }

    fun getRawValue(): String? {
        if (FailureHandler.isObjectCrashing(this)) {
            return null
        }
        try {
            return rawValue
        } catch (e: Throwable) {
            FailureHandler.handleThrowable(e, this)
            return null
        }
    }

    fun getParameters(): List<String>? {
        if (FailureHandler.isObjectCrashing(this)) {
            return null
        }
        try {
            // Returns a new list, so callers cannot change the stored parameters.
            return ArrayList(parameters)
        } catch (e: Throwable) {
            FailureHandler.handleThrowable(e, this)
            return null
        }
    }

    fun getName(): String? {
        if (FailureHandler.isObjectCrashing(this)) {
            return null
        }
        try {
            return name
        } catch (e: Throwable) {
            FailureHandler.handleThrowable(e, this)
            return null
        }
    }
}

package serialization

/**
 * One field of a model's JSON form; optional fields may be absent.
 */
data class SchemaField(val name: String, val optional: Boolean)

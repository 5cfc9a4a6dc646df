package analytics

/**
 * value is what the customer_type user property reports.
 */
enum class CustomerType(val value: String) {
    SUBSCRIBER("subscriber"),
    INAPP("inapp"),
    FREE("free"),
}

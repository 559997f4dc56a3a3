package billing

/**
 * What the purchases held for the app amount to: PENDING while a payment is not completed.
 */
enum class PurchaseState {
    NOT_PURCHASED,
    PURCHASED,
    /**
     * A payment was started but not completed, so the user is neither purchased nor not purchased.
     */
    PENDING
}

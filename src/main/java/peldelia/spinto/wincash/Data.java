package peldelia.spinto.wincash;

/**
 * A redeem request as Activity_Wallet writes it under "Redeem": the payment number entered and
 * the value of the points in rupees. The database client reads its public fields.
 */
public class Data {
    /**
     * The database client reads these field names, so renaming a field changes what it sees.
     */
    public String number;
    public String amount;

    public Data(String number, String amount) {
        this.number = number;
        this.amount = amount;
    }
}

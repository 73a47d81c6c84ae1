/*
 * Describes a store product by type and id, plus a consumable flag that equality and hashing both
 * include. The only constructor is private and is called only by create, which passes false, so
 * every Product reports isConsumable() false. toString joins type and id with a colon.
 */
package billing;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * A product sold through the store: its id and its type ("inapp" or "subs").
 */
public final class Product {
    private final String productType;
    private final String productId;
    private final boolean consumable;

    private Product(@NonNull String productType, @NonNull String productId, boolean consumable) {
        this.productType = productType;
        this.productId = productId;
        this.consumable = consumable;
    }

    /** A product that is owned once bought (not consumable). */
    @NonNull
    public static Product create(@NonNull String productType, @NonNull String productId) {
        return new Product(productType, productId, false);
    }

    @NonNull
    public String getProductId() {
        return productId;
    }

    @NonNull
    public String getProductType() {
        return productType;
    }

    public boolean isConsumable() {
        return consumable;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Product)) return false;
        Product other = (Product) o;
        // All three fields must match, so two products with the same id but different types are
        // different products.
        return consumable == other.consumable
                && productType.equals(other.productType)
                && productId.equals(other.productId);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares, so equal products land in the same hash
        // bucket.
        return Objects.hash(productType, productId, consumable);
    }

    @NonNull
    @Override
    public String toString() {
        return productType + ":" + productId;
    }
}

package ab.androidcommons.ui.activities;

import android.os.Bundle;

import java.util.Collections;

import unnamed.BaseLogger;
import unnamed.Inventory;
import unnamed.InventoryCallback;
import unnamed.InventoryData;
import unnamed.InventoryResult;

/**
 * A screen without content that settles what the user owns: it asks the store what was bought,
 * hands the answer for getSku() to setPurchased, and, when started with EXTRA_PURCHASE true,
 * offers the purchase (onBillingReady when isPurchaseAvailable() is false). Then it returns
 * RESULT_OK and finishes.
 */
public abstract class BaseBillingActivity extends BaseActivity implements InventoryCallback {
    public static final String EXTRA_PURCHASE = "EXTRA_PURCHASE";

    private Inventory inventory;
    private boolean purchase;

    protected abstract void setPurchased(boolean purchased);

    protected abstract BaseLogger getLogger();

    /**
     * The app's licence key from the store (Base64), which signs the purchases.
     */
    protected abstract String getPublicKey();

    protected abstract String getSku();

    /**
     * Whether getSku() can be bought in the app itself.
     */
    protected abstract boolean isPurchaseAvailable();

    protected abstract void onPurchaseCompleted();

    /**
     * Called, when a purchase was asked for, with what is owned already settled.
     */
    protected abstract void onBillingReady();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        purchase = getIntent().getBooleanExtra(EXTRA_PURCHASE, false);
        inventory = new Inventory(this, getPublicKey());
        inventory.refreshAsync(true, Collections.singletonList(getSku()), this);
    }

    /**
     * A failed query leaves the stored purchase state as it was.
     */
    @Override
    public void onInventoryLoaded(InventoryResult result, InventoryData data) {
        if (result.isSuccess()) {
            setPurchased(data.hasPurchase(getSku()));
        } else {
            getLogger().log(String.format("failed to query purchases: %s", result));
        }
        if (purchase) {
            if (isPurchaseAvailable()) {
                // The billing service in use sells nothing in the app.
                getLogger().log(String.format("in-app purchase of %s is not offered", getSku()));
            } else {
                onBillingReady();
            }
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (inventory != null) {
            inventory.dispose();
        }
        super.onDestroy();
    }
}

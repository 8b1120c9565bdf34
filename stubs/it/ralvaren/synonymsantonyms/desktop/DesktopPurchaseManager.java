/*
 * Keeps the observer passed to install, ignoring the config, and answers through it: purchase
 * answers on a later frame through postRunnable, purchaseRestore answers at once with no
 * transactions, and getInformation always gives UNAVAILABLE.
 */
package it.ralvaren.synonymsantonyms.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.GdxPayException;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

import java.util.Date;

/**
 * Desktop stand-in for the phone's store billing. Like a store, it answers on a later frame. It
 * answers unpaid to every purchase; only a test's own call to pay() makes it answer paid.
 */
public class DesktopPurchaseManager implements PurchaseManager {
    private PurchaseObserver observer;
    private boolean paid;

    public void pay() {
        this.paid = true;
    }

    public String storeName() {
        return "Desktop";
    }

    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
        this.observer = observer;
        observer.handleInstall();
    }

    public boolean installed() {
        return this.observer != null;
    }

    public void dispose() {
        this.observer = null;
    }

    public void purchase(final String identifier) {
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                if (!paid) {
                    observer.handlePurchaseError(new GdxPayException("Not paid: " + identifier));
                    return;
                }
                Transaction transaction = new Transaction();
                transaction.setIdentifier(identifier);
                transaction.setStoreName(storeName());
                transaction.setPurchaseTime(new Date());
                observer.handlePurchase(transaction);
            }
        });
    }

    public void purchaseRestore() {
        this.observer.handleRestore(new Transaction[0]);
    }

    public Information getInformation(String identifier) {
        return Information.UNAVAILABLE;
    }
}

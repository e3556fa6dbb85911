/*
 * Answers gdx-pay PurchaseManager calls at once through the installed observer, with no billing
 * service.
 */
package store;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

import java.util.Map;

/**
 * Stand-in for an app store's billing service (none can be reached from a desktop): it installs,
 * answers product information for the installed offers from its own small catalogue and answers
 * unpaid, so a purchase ends cancelled and a restore finds nothing. Only a test's own call to
 * {@link #answerPaid} makes it answer paid.
 */
public class UnpaidPurchaseManager implements PurchaseManager {
	private static final Map<String, Information> CATALOGUE = Map.of("enhanced_edition", Information.newBuilder()
			.priceInCents(299)
			.localPricing("$2.99")
			.build());
	private PurchaseObserver observer;
	private PurchaseManagerConfig config;
	private boolean paid;

	/** For tests only: the store answers as if the player had paid. */
	public void answerPaid(boolean paid) {
		this.paid = paid;
	}

	@Override
	public String storeName() {
		return "stand-in";
	}

	@Override
	public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
		this.observer = observer;
		this.config = config;
		observer.handleInstall();
	}

	@Override
	public boolean installed() {
		return observer != null;
	}

	@Override
	public void dispose() {
		observer = null;
	}

	@Override
	public void purchase(String identifier) {
		if (paid) {
			observer.handlePurchase(transaction(identifier));
		} else {
			observer.handlePurchaseCanceled();
		}
	}

	@Override
	public void purchaseRestore() {
		observer.handleRestore(paid ? new Transaction[]{transaction("enhanced_edition")} : new Transaction[0]);
	}

	@Override
	public Information getInformation(String identifier) {
		return config.getOffer(identifier) == null ? Information.UNAVAILABLE : CATALOGUE.getOrDefault(identifier, Information.UNAVAILABLE);
	}

	private static Transaction transaction(String identifier) {
		final Transaction transaction = new Transaction();
		transaction.setIdentifier(identifier);
		return transaction;
	}
}

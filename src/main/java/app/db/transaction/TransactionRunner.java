package app.db.transaction;

public interface TransactionRunner {

  /**
   * Run the given transaction.
   */
  <T> T run(Transaction<T> transaction);

  /**
   * Work handed to run(); run returns a value of the same type T.
   */
  public interface Transaction<T> {
    T execute();
  }

}

/*
 * Declares one listener interface for UI events that carry a result code and string, a position or
 * a query.
 */
package app.ui.widget;

public interface Callback {
	
	public void onCancel();
	
	public void onDismiss();
	
	public void onRefresh();
	
	public void onReset();
	
	public void onResult(int code, String result);
	
	public void onSelect(int pos);
	
	public void onQuery(String query);
	
	public void onStart2();
	
	public void onStop2();
	
}

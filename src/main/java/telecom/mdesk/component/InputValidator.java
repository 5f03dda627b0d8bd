/*
 * Checks the trimmed input; ValidatingClickListener dismisses the dialog only on true.
 */
package telecom.mdesk.component;

public interface InputValidator {

    public boolean validate(String field);

}

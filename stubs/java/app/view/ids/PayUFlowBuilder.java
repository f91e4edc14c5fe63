// Stand-in for the PayUmoney SDK's screen settings, under the name the app uses (see
// com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager): the stand-in checkout shows no screen, so
// the settings are only kept.
package app.view.ids;

public class PayUFlowBuilder {

    private static final PayUFlowBuilder INSTANCE = new PayUFlowBuilder();
    public String screenTitle, headerText;
    public boolean disableExitConfirmation;

    public static PayUFlowBuilder getInstance() {
        return INSTANCE;
    }

    public void setScreenTitle(String screenTitle) {
        this.screenTitle = screenTitle;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setDisableExitConfirmation(boolean disableExitConfirmation) {
        this.disableExitConfirmation = disableExitConfirmation;
    }
}

/*
 * Adapts an AppModel bean for binding by pairing each of its two fixed choice lists with the value
 * model of the property that holds the chosen entry.
 */
import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.list.SelectionInList;

public class AppPresentationModel extends PresentationModel {

    private SelectionInList selectionInMatchPathList;
    private SelectionInList selectionInWildCardList;

    protected AppPresentationModel(AppModel modelBean) {
        super(modelBean);
        // Picking a path entry goes through setMatchPathCode, which also updates matchPathIndex.
        selectionInMatchPathList = new SelectionInList(modelBean.getMatchPathListModel(), getModel(AppModel.PROPERTYNAME_MATCHPATHCODE));
        selectionInWildCardList = new SelectionInList(modelBean.getWildCardListModel(), getModel(AppModel.PROPERTYNAME_WILDCARDCODE));
    }

    public SelectionInList getSelectionInMatchPathList() {
        return selectionInMatchPathList;
    }

    public SelectionInList getSelectionInWildCardList() {
        return selectionInWildCardList;
    }
}

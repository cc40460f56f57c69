/*
 * Edits a working copy of a template's start and end points and saves it through the tasks helper.
 * The Boolean adata chooses create or update mode, and createView copies the model's
 * template-for-edit, or starts an empty one. Tapping a start or end panel stores an
 * InternalManagePOIPack in lastoutreqpack and opens the address picker. When the screen next gains
 * ownership, reloadData takes the picked address from that pack, writes its server POI id into the
 * copy and refreshes the labels. Save validates the pair first; on completion it shows a toast and
 * goes back.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.favorites;

import android.view.View;
import android.widget.TextView;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.taxi.android.customer.ux1.InternalManagePOIPack;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.DefaultFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.api.ITasksHelper;
import com.garnovan.taxi.android.customer.ux1.model.OrderTemplatePack;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.common_stack.IPanelStackItemX;
import com.garnovan.taxi.android.customer.ux1.utils.GetString;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.customer.core_impl.model.LocAddressBeanExternalData;
import com.garnovan.taxi.customer.core_impl.model.LocalPOI;
import com.garnovan.taxi.customer.core_impl.model.LocalTemplate;

import java.util.Iterator;
import java.util.List;

/**
 * Редактирование/создание нового шаблона заказа
 */

public class TemplateUpdateScreen extends AbstractUXScreen implements IPanelStackItemX 
{
	/* variable ui */
  private TextView    textViewPOINameFrom,textViewPOINameTo;
  private TextView    textViewFrom,textViewTo;
  private View panelSelectStartPoint;
  private View panelSelectEndPoint;

  private boolean isNewTemplateMode;

  private LocalTemplate          template;

  private ITasksHelper          tasksHelper;
  
  private GetString getString;
  
	public TemplateUpdateScreen(SingletonsHolder theSingletonsHolder,Object adata)
	{
		// The ux4 environment uses a different layout than the older UI.
		super(theSingletonsHolder, DevConstants.env_is_ux4 ? R.layout.screen_template_update : R.layout.screen_ux3_template_update);

		// Unboxing a null adata throws a NullPointerException; true means create a new template.
		this.isNewTemplateMode = (Boolean)adata;
      
		tasksHelper   = singletonsHolder.tasksHelper;
		getString = singletonsHolder.getString;
		
		screenDebugPrefix = this.isNewTemplateMode ? "screen_template_create" : "screen_template_update";
		logScreenExit=true;
	}
	@Override protected void createView()
	{
		super.createView();

		// Edits go to a fresh LocalTemplate, so the model's object is not changed by this screen.
		this.template = createCopy(model.getTemplateForEdit());
		

		textViewPOINameFrom  = (TextView)findById(R.id.textViewPOINameFrom );
		textViewPOINameTo    = (TextView)findById(R.id.textViewPOINameTo );
		
		textViewFrom = (TextView)findById(R.id.txtNewOrderFrom );
	    textViewTo = (TextView)findById(R.id.txtNewOrderTo );
		
		panelSelectStartPoint   = findById(R.id.panelSelectStartPoint);
		panelSelectEndPoint     = findById(R.id.panelSelectEndPoint);

		
		panelSelectStartPoint  .setOnClickListener(onClickListener); 
		panelSelectEndPoint    .setOnClickListener(onClickListener); 
		
		
		installActionButton(R.string.common_button_label__save_allcaps);

		textViewPOINameFrom.setVisibility(View.VISIBLE);
		textViewPOINameTo.setVisibility(View.VISIBLE);
		
		syncTextsForCurrentSelectMode();
		
		String debugst = this.isNewTemplateMode ? " [create template]" : " [update template]";
		logScreenEvent("init"+debugst);

	} 
	private void syncTextsForCurrentSelectMode()
    {
		int titleTextId ;
		    titleTextId= isNewTemplateMode ? R.string.screen_manage_template__create_template_title_allcaps
		    							   : R.string.screen_manage_template__update_template_title_allcaps;	        
		setScreenTitle(titleTextId);
	}
    @Override public void onPreGotScreenOwnership()
	{		
		reloadData();
	}
    @Override public void onGotScreenOwnership()
	{		
	}
	@Override public void onLostScreenOwnership()
	{
	}
    
    /**
     * The copy takes the id and the old start and end POI ids. A null source leaves the
     * LocalTemplate defaults, which checkPoisIntemplate treats as unset when they are 0.
     */
    private static LocalTemplate createCopy(LocalTemplate other)
    {
    	LocalTemplate  res = new LocalTemplate();
    	
    	if (other!=null) {
          res.setOrderTemplateID(other.getOrderTemplateID());
          res.setStartPoiID(other.getOldStartPoiID());
          res.setEndPoiID(other.getOldEndPoiID());
	    }
    	
    	return res;
    }
    
    private void reloadData()
    {
    	// The pack is taken and cleared before use, so a later gain of ownership without a new
    	// pick does not apply the same address again. A missing pack or selection only refreshes
    	// the labels.
    	InternalManagePOIPack  mpack = this.lastoutreqpack;
    	this.lastoutreqpack = null;
    	if (mpack==null || mpack.responseSelectedLab==null) {
          // it's OK - no data
    		
    	} else 
		if (mpack.selectMode==InternalManagePOIPack.MODE_SELECT_TEMPLATE_START_POINT) {
		  // Assumes the picker stored a LocAddressBeanExternalData as the address's external data;
		  // the server POI id taken from it becomes the template's start.
		  LocAddressBeanExternalData  labdata = (LocAddressBeanExternalData)mpack.responseSelectedLab.getExternalData();
          template.setStartPoiID(labdata.serverPoiId);
		} else
		if (mpack.selectMode==InternalManagePOIPack.MODE_SELECT_TEMPLATE_END_POINT) {
		  LocAddressBeanExternalData  labdata = (LocAddressBeanExternalData)mpack.responseSelectedLab.getExternalData();
          template.setEndPoiID(labdata.serverPoiId);
		} else {
			// Any select mode other than the two template modes is treated as a programming error.
			throw new RuntimeException("unexpected selectMode ["+mpack.selectMode+"]");
		}
    	
    	
    	syncUIStartEndLabels();
    }
    /**
     * A POI that does not resolve shows a blank name and the default from/to text. A resolved POI
     * with a null name or address shows an empty string instead.
     */
    private void syncUIStartEndLabels()
    {
		LocalPOI  startPOI = model.getFirstPOIForTemplate(template);
		LocalPOI    endPOI = model.getSecondPOIForTemplate(template);
				
		if (startPOI!=null) {
	      textViewPOINameFrom.setText(startPOI.getServerPOIName()==null?"":startPOI.getServerPOIName());
	      textViewFrom.setText(startPOI.getResolvedAddress()==null?"":startPOI.getResolvedAddress());
		} else {
		  textViewPOINameFrom.setText("");
	      textViewFrom.setText(getString.getStringByID(R.string.new_edit_template_from_default));
		}
		
		if (endPOI  !=null) {
	      textViewPOINameTo.setText(endPOI.getServerPOIName()==null?"":endPOI.getServerPOIName());
	      textViewTo.setText(endPOI.getResolvedAddress()==null?"":endPOI.getResolvedAddress());
		} else {
		  textViewPOINameTo.setText("");
	      textViewTo.setText(getString.getStringByID(R.string.new_edit_template_to_default));	
		}
    }
    
    /**
     * Returns true only when both ids are nonzero, they differ, and no other template in the model
     * has the same start and end. For example, start 5 and end 5 shows the "equal" toast and
     * returns false. A null template returns false with no toast.
     */
    private boolean checkPoisIntemplate()
    {
    	if (template != null) {
			if (template.getStartPoiId() == 0 || template.getEndPoiId() == 0) {
				showToastMessage(R.string.toast_text_customer_new_template_start_end_are_empty);
			} else if (template.getStartPoiId() == template.getEndPoiId()) {
				showToastMessage(R.string.toast_text_customer_new_template_start_end_are_equasl);
			} else { // start_id != 0 && end_id != 0 && start_id != end_id
				// An empty template list means no duplicate is possible, so the loop is skipped
				// and true is returned.
				List<LocalTemplate> templatesList = model.getCustomerTemplates();
				Iterator<LocalTemplate> i = templatesList.iterator();
				while (i.hasNext()) {
					LocalTemplate item = i.next();
					if ((item != template)
							&& (item.getTemplateId() != template.getTemplateId())
							// то есть будут проверяться только чужие шаблоны, а не свой. свой может быть отредактирован, а кроме
							// начала и конца больше ничего в шаблоне нет, так что сам с собой он автоматом будет совпадать
							&& (item.getStartPoiId() == template.getStartPoiId()) // оба начала заполнены и совпадают
							&& (item.getEndPoiId() == template.getEndPoiId())) { // и оба конца заполнены и совпадают
																	
						showToastMessage(R.string.toast_text_customer_new_template_exist);
						return false; 
					}
				}
				return true;
			}
		}
    	return false;
    }
    
    
    /**
     * The task's result value is ignored; the toast text depends only on create versus update
     * mode.
     */
    private void create_or_update_template_implonTaskComplete(Object value)
	{
		int  toastmesid = isNewTemplateMode ? R.string.toast_update_template_create_ok 
				                            : R.string.toast_update_template_update_ok;
		showToastMessage(toastmesid);
		
		doOnBack("template saved");
	}
    
    private View.OnClickListener onClickListener = new View.OnClickListener(){
		@Override public void onClick(View v)
		{
			implonClick(v);
		}
	};
    /**
     * Set by doChangeTemplatePOI and consumed by reloadData once the picker returns.
     */
    private InternalManagePOIPack  lastoutreqpack;
	private void implonClick(View v)
	{
		if (v == panelSelectStartPoint) {
			doChangeTemplatePOI(true);
		} else
		if (v == panelSelectEndPoint) {
			doChangeTemplatePOI(false);
		}
	}
	
	@Override protected void doOnAction()
    {
	  // If validation fails nothing is sent; checkPoisIntemplate has already shown the reason,
	  // except for a null template.
	  if (checkPoisIntemplate()) {
		logScreenEvent("onAction - request save");
		OrderTemplatePack  pack = new OrderTemplatePack(this.template);
		final IFinishTaskCallbackX<Object>  callback = new DefaultFinishTaskCallbackX<Object>(singletonsHolder){
			@Override public void onComplete(Object tid, Object value) {
				create_or_update_template_implonTaskComplete(value); }
		};
		tasksHelper.create_or_update_template(pack,callback);
	  }
    }
	
	private void doChangeTemplatePOI(boolean isFirstPoint)
    {
        
        LocalPOI                lpoi;
        int                 selectMode;
        // 17211 - start point, 17212 - end point
        if (isFirstPoint) {
          lpoi  = model.getFirstPOIForTemplate(template);
        selectMode = InternalManagePOIPack.MODE_SELECT_TEMPLATE_START_POINT;
        } else {
          lpoi  = model.getSecondPOIForTemplate(template);
        selectMode = InternalManagePOIPack.MODE_SELECT_TEMPLATE_END_POINT;
        }

        // The current POI, possibly null, seeds the picker. The select mode travels with the pack
        // so that reloadData knows which end of the template to set.
        this.lastoutreqpack = new InternalManagePOIPack(U.createFromPOI(lpoi),selectMode);
        
        singletonsHolder.viewActionExecutor.executeAction("SHOW_SELECT_ADDRESS",this.lastoutreqpack);
    }
}

/*
 * Builds the swipeable detail cards for recycle-container sites, one page per entry of the list
 * given to the constructor. For each page, instantiateItem inflates the sheet layout and looks up
 * every child view by hand into a ToolbarBinding; initView then writes the fixed titles and
 * placeholders, and setData overwrites them with the site's values. setData stores the data each
 * action needs as view tags: coordinates, GUID and a dialable number. The shared onClick reads
 * those tags back and forwards them to the IFacilityCardListener, so initView and setData must run
 * before any button can be tapped.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.map.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.ui.map.object.RecycleContainerObject;
import com.google.android.gms.maps.model.LatLng;
import com.esri.arcgis.android.idt.EPA.HL.databinding.ViewRecycleContainerCheckRowBinding;
import com.esri.arcgis.android.idt.EPA.HL.databinding.ViewRecycleContainerInfoRowBinding;

import java.util.List;

import app.ui.binding.ToolbarBinding;

import androidx.viewbinding.ViewBindings;

public class RecycleContainerInfoAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * Backing list read by position; getCount reports its size, so it must not change without the
     * pager being told.
     */
    private List<RecycleContainerObject> dataList;

    /**
     * Receives close, feedback, call and navigation requests from every page of this adapter.
     */
    private IFacilityCardListener listener;

    public RecycleContainerInfoAdapter(List<RecycleContainerObject> dataList, IFacilityCardListener listener) {
        this.dataList = dataList;
        this.listener = listener;
    }

    /**
     * Joins the landline numbers on one line and the mobile numbers on the next by stripping the
     * brackets from List.toString. For example, phones [a, b] and mobiles [c] give "a, b\nc", and
     * mobiles alone give "c". It returns "-" when both lists are empty.
     */
    private String getContactInfo(RecycleContainerObject object) {
        String contact = "-";
        if (object.getPhoneList().size() > 0) {
            contact = object.getPhoneList().toString().replace("[", "").replace("]", "");
        }
        if (object.getMobilePhoneList().size() > 0) {
            contact = (object.getPhoneList().size() > 0 ? contact + "\n" : "") + object.getMobilePhoneList().toString().replace("[", "").replace("]", "");
        }
        return contact;
    }

    /**
     * Returns the first number that isPhoneCanDial accepts, checking all landlines before any
     * mobile, or null when none match; setData hides the call button on null.
     */
    private String getDialPhone(RecycleContainerObject object) {
        for (int i = 0; i < object.getPhoneList().size(); i++) {
            if (isPhoneCanDial(object.getPhoneList().get(i))) {
                return object.getPhoneList().get(i);
            }
        }
        for (int i = 0; i < object.getMobilePhoneList().size(); i++) {
            if (isPhoneCanDial(object.getMobilePhoneList().get(i))) {
                return object.getMobilePhoneList().get(i);
            }
        }
        return null;
    }

    /**
     * Fills the static labels and sets "-" as the default for each value row. It also registers
     * this adapter as the click handler of the four action views, so onClick only ever sees these
     * ids.
     */
    private void initView(ToolbarBinding binding) {
        binding.serviceHourBinding.titleText.setText(R.string.recycle_container_service_hour);
        binding.conditionBinding.titleText.setText(R.string.recycle_container_order_condition);
        binding.deliverTypesBinding.titleText.setText(R.string.recycle_container_deliver_type);
        binding.sourceBinding.titleText.setText(R.string.recycle_container_source);
        binding.priceRangeBinding.titleText.setText(R.string.recycle_container_price_range);
        binding.contactInfoBinding.titleText.setText(R.string.recycle_container_contact_info);

        binding.sourceBinding.firstCheck.setText(R.string.recycle_container_source_shop);
        binding.sourceBinding.secondCheck.setText(R.string.recycle_container_source_customer);
        binding.deliverTypesBinding.firstCheck.setText(R.string.recycle_container_deliver_type_self_pickup);
        binding.deliverTypesBinding.secondCheck.setText(R.string.recycle_container_deliver_type_delivery);

        binding.serviceHourBinding.valueText.setText("-");
        binding.conditionBinding.valueText.setText("-");
        binding.priceRangeBinding.valueText.setText("-");
        binding.contactInfoBinding.valueText.setText("-");

        binding.closeButton.setOnClickListener(this);
        binding.feedbackLayout.setOnClickListener(this);
        binding.navigationLayout.setOnClickListener(this);
        binding.phoneLayout.setOnClickListener(this);
    }

    /**
     * matches() must cover the whole string: either "0" plus exactly nine digits (e.g.
     * "0123456789"), or "0", one to three digits, a dash and five to eight digits (e.g.
     * "012-34567"). Spaces or other characters make it fail.
     */
    private boolean isPhoneCanDial(String phone) {
        if (phone == null) {
            return false;
        }
        return phone.matches("^0[0-9]{9}") || phone.matches("^0[0-9]{1,3}-[0-9]{5,8}");
    }

    /**
     * Must run after initView, because it replaces the "-" placeholders and hides the rows that
     * have no data.
     */
    private void setData(RecycleContainerObject object, ToolbarBinding binding) {
        TextView siteName = binding.shopNameText;
        ViewRecycleContainerInfoRowBinding priceRange = binding.priceRangeBinding;
        ViewRecycleContainerInfoRowBinding orderCondition = binding.conditionBinding;
        ViewRecycleContainerInfoRowBinding serviceHour = binding.serviceHourBinding;
        ViewRecycleContainerCheckRowBinding deliverTypes = binding.deliverTypesBinding;
        ViewRecycleContainerCheckRowBinding source = binding.sourceBinding;
        View phoneLayout = binding.phoneLayout;

        siteName.setText(object.getName());
        binding.siteAddressText.setText(object.getAddress());
        // A null or empty value hides the whole row rather than showing the placeholder; every
        // page is freshly inflated, so no hidden state carries over between pages.
        if (object.getServiceHour() != null && object.getServiceHour().length() > 0) {
            serviceHour.valueText.setText(object.getServiceHour());
        } else {
            serviceHour.contentLayout.setVisibility(View.GONE);
        }
        if (object.getOrderCondition() != null && object.getOrderCondition().length() > 0) {
            orderCondition.valueText.setText(object.getOrderCondition());
        } else {
            orderCondition.contentLayout.setVisibility(View.GONE);
        }
        if (object.getPriceRange() != null && object.getPriceRange().length() > 0) {
            priceRange.valueText.setText(object.getPriceRange());
        } else {
            priceRange.contentLayout.setVisibility(View.GONE);
        }
        // The contact row is never hidden; getContactInfo returns "-" when the site has no
        // numbers.
        String contact = getContactInfo(object);
        binding.contactInfoBinding.valueText.setText(contact);

        // These tags are what onClick later reads, so their types (LatLng here, String for the
        // GUID) must match the casts there.
        binding.navigationLayout.setTag(new LatLng(object.getLatitude(), object.getLongitude()));
        binding.feedbackLayout.setTag(object.getGuid());

        // The call button is shown only when a number passes the dial pattern, and that exact
        // string is passed to callPhone.
        String phone = getDialPhone(object);
        if (phone != null) {
            phoneLayout.setTag(phone);
            phoneLayout.setVisibility(View.VISIBLE);
        } else {
            phoneLayout.setVisibility(View.GONE);
        }
        // A null array hides the row; otherwise indexes 0 and 1 drive the two check boxes, so the
        // array needs at least two entries.
        if (object.getSourceState() == null) {
            source.rootLayout.setVisibility(View.GONE);
        } else {
            source.firstCheck.setChecked(object.getSourceState()[0]);
            source.secondCheck.setChecked(object.getSourceState()[1]);
        }
        if (object.getDeliverTypeState() == null) {
            deliverTypes.rootLayout.setVisibility(View.GONE);
        } else {
            deliverTypes.firstCheck.setChecked(object.getDeliverTypeState()[0]);
            deliverTypes.secondCheck.setChecked(object.getDeliverTypeState()[1]);
        }
    }

    /**
     * The page object returned by instantiateItem is the root view itself, so removing it is all
     * the cleanup required.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // attachToRoot is false because the root is added to the container explicitly once binding
        // and data are done.
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.view_sheet_recycle_container, container, false);
        // Holds the id of the most recent lookup, so that when a lookup fails, the exception below
        // names exactly that view.
        int id;
        id = R.id.imb_close;
        ImageButton menuButton = (ImageButton) ViewBindings.findChildViewById(view, id);
        if (menuButton != null) {
            id = R.id.include_condition;
            View orderCondition = ViewBindings.findChildViewById(view, id);

            if (orderCondition != null) {
                ViewRecycleContainerInfoRowBinding conditionBinding = ViewRecycleContainerInfoRowBinding.bind(orderCondition);
                id = R.id.include_contact_info;
                View contactInfo = ViewBindings.findChildViewById(view, id);

                if (contactInfo != null) {
                    ViewRecycleContainerInfoRowBinding contactInfoBinding = ViewRecycleContainerInfoRowBinding.bind(contactInfo);
                    id = R.id.include_deliver_types;
                    View deliverTypes = ViewBindings.findChildViewById(view, id);

                    if (deliverTypes != null) {
                        ViewRecycleContainerCheckRowBinding deliverTypesBinding = ViewRecycleContainerCheckRowBinding.bind(deliverTypes);
                        id = R.id.include_price_range;
                        View priceRange = ViewBindings.findChildViewById(view, id);

                        if (priceRange != null) {
                            ViewRecycleContainerInfoRowBinding priceRangeBinding = ViewRecycleContainerInfoRowBinding.bind(priceRange);
                            id = R.id.include_service_hour;
                            View serviceHour = ViewBindings.findChildViewById(view, id);

                            if (serviceHour != null) {
                                ViewRecycleContainerInfoRowBinding serviceHourBinding = ViewRecycleContainerInfoRowBinding.bind(serviceHour);
                                id = R.id.include_source;
                                View source = ViewBindings.findChildViewById(view, id);

                                if (source != null) {
                                    ViewRecycleContainerCheckRowBinding sourceBinding = ViewRecycleContainerCheckRowBinding.bind(source);
                                    id = R.id.layout_info;
                                    LinearLayout layoutInfo = (LinearLayout) ViewBindings.findChildViewById(view, id);

                                    if (layoutInfo != null) {
                                        id = R.id.ll_container_feedback;
                                        LinearLayout llContainerFeedback = (LinearLayout) ViewBindings.findChildViewById(view, id);

                                        if (llContainerFeedback != null) {
                                            id = R.id.ll_container_navigation;
                                            LinearLayout llContainerNavigation = (LinearLayout) ViewBindings.findChildViewById(view, id);

                                            if (llContainerNavigation != null) {
                                                id = R.id.ll_container_phone;
                                                LinearLayout llContainerPhone = (LinearLayout) ViewBindings.findChildViewById(view, id);

                                                if (llContainerPhone != null) {
                                                    id = R.id.ll_content;
                                                    LinearLayout llContent = (LinearLayout) ViewBindings.findChildViewById(view, id);

                                                    if (llContent != null) {
                                                        id = R.id.tv_shop_name;
                                                        TextView tvShopName = (TextView) ViewBindings.findChildViewById(view, id);

                                                        if (tvShopName != null) {
                                                            id = R.id.tv_site_address;
                                                            TextView tvSiteAddress = (TextView) ViewBindings.findChildViewById(view, id);

                                                            if (tvSiteAddress != null) {
                                                                // The layout's root is cast to LinearLayout, so the
                                                                // sheet layout must keep a LinearLayout root.
                                                                LinearLayout root = (LinearLayout) view;
                                                                ToolbarBinding toolbarBinding = new ToolbarBinding(root, menuButton,
                                                                        conditionBinding, contactInfoBinding, deliverTypesBinding, priceRangeBinding,
                                                                        serviceHourBinding, sourceBinding, llContainerFeedback, llContainerNavigation,
                                                                        llContainerPhone, tvShopName, tvSiteAddress);
                                                                // Labels first, then data: setData depends on the
                                                                // defaults and listeners set up here.
                                                                initView(toolbarBinding);
                                                                RecycleContainerObject object = dataList.get(position);
                                                                setData(object, toolbarBinding);
                                                                container.addView(root);
                                                                return root;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; because the ifs are nested, id is the first
        // required view that was missing.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));

    }

    /**
     * Pages are keyed by their root views, so identity comparison is enough.
     */
    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Dispatches on the clicked view's id and reads back the tag setData stored on that view.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.imb_close) {
            listener.close();
        } else if (id == R.id.ll_container_feedback) {
            String guid = (String) view.getTag();
            // "container" is the feedback category sent for this facility type, together with the
            // site GUID.
            listener.feedback("container", guid);
        } else if (id == R.id.ll_container_phone) {
            String phone = (String) view.getTag();
            listener.callPhone(phone);
        } else if (id == R.id.ll_container_navigation) {
            LatLng latLng = (LatLng) view.getTag();
            // A navigation request is sent only when a coordinate tag is present.
            if(latLng!= null){
                listener.navigation(latLng);
            }
        }
    }
}

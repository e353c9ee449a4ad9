package net.garvotro.mobile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvotro.cmm.eco.usr.mvo.AddressMvo;
import com.scic3.ciw.wrkm.R;

import net.garvotro.libedutto.BaseFragment;
import net.garvotro.libedutto.api.ApiClient;
import net.garvotro.libedutto.data.RequestParams;

/**
 * The address tab of the profile: lists the user's addresses that the profile screen asks for.
 */
public class AddressFragment extends BaseFragment {

    private ListView listView;
    private AddressMvo[] addresses;

    /** Lists the addresses from that row on that match the keyword (all with ""). */
    public void loadAddresses(int rowNum, String keyword) {
        RequestParams input = new RequestParams();
        input.put("rowNum", rowNum);
        input.put("keyword", keyword);
        showLoading();
        new ApiClient(getActivity()).request("/cmm/eco/usr/ProfileMob/selectListAddress.mob", input, AddressMvo[].class, new ApiClient.Callback() {
            @Override
            public void onSuccess(Object objectMvo, String msg) {
                hideLoading();
                addresses = (AddressMvo[]) objectMvo;
                showAddresses();
            }

            @Override
            public void onFailure(String errorMsg, String errorCode) {
                hideLoading();
                showError(errorMsg);
            }
        });
    }

    /** The list may arrive before the view is made; it shows as soon as both are there. */
    private void showAddresses() {
        if (listView == null || addresses == null) {
            return;
        }
        listView.setAdapter(new ArrayAdapter<AddressMvo>(listView.getContext(), android.R.layout.simple_list_item_2, android.R.id.text1, addresses) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getAddrNm());
                ((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).getAddr());
                return view;
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads the first time the tab shows, as the info tab does.
        if (isVisibleToUser && addresses == null) {
            loadAddresses(0, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address, container, false);
        listView = view.findViewById(R.id.address_listview);
        showAddresses();
        return view;
    }
}

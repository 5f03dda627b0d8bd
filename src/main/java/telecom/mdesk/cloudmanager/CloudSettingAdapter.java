/*
 * Binds cloud-sync setting rows and reports each change the user makes to a Messenger. Row 0 uses
 * a radio-group layout and every other row a check-box layout, chosen by position alone. Each bind
 * writes the stored selection into the widgets with their listeners detached. It then attaches a
 * listener that updates selected in the shared CloudSettingItem and sends one Message whose what
 * code depends on the item's type field and the chosen control.
 */
package telecom.mdesk.cloudmanager;

import android.content.Context;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;

import telecom.mdesk.LayoutResources;
import telecom.mdesk.ViewIds;
import telecom.mdesk.utils.Logger;

/**设置数据适配器 */
public final class CloudSettingAdapter extends BaseAdapter 
{
	/**
	 * Shared with the caller; listeners write selections back here so that rebinding shows the
	 * latest choice.
	 */
	List<CloudSettingItem> items;
	private LayoutInflater inflater;
	/**
	 * Receives one Message per user change; send failures are only printed.
	 */
	Messenger messenger;
	
	public CloudSettingAdapter(Context context,List<CloudSettingItem> list,Messenger messenger) {
		this.items = list;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.messenger = messenger;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		if(position != 0){
			return 1;
		}else{
			return 0;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int type = getItemViewType(position);
		CloudSettingViewHolder holder;
		if(convertView == null){
			holder = new CloudSettingViewHolder();
			if(type == 0){
				convertView = inflater.inflate(LayoutResources.layout_cloud_setting_item, null);
				holder.title = (TextView)convertView.findViewById(ViewIds.tv_group_title);
				holder.radioGroup = (RadioGroup)convertView.findViewById(ViewIds.rg_items);
				holder.option1 = (RadioButton)convertView.findViewById(ViewIds.rb_item1);
				holder.option2 = (RadioButton)convertView.findViewById(ViewIds.rb_item2);
				holder.option3 = (RadioButton)convertView.findViewById(ViewIds.rb_item3);
			}else{
				convertView = inflater.inflate(LayoutResources.layout_cloud_setting_item2, null);
				holder.title = (TextView)convertView.findViewById(ViewIds.tv_group_title);
				holder.checkBox = (CheckBox)convertView.findViewById(ViewIds.cb_item);
			}
			// The holder is stored as the tag so recycled rows skip findViewById.
			convertView.setTag(holder);
		}
		holder = (CloudSettingViewHolder)convertView.getTag();
		holder.title.setText(items.get(position).title);
		if(type == 0){
			holder.option1.setText(items.get(position).options[0]);
			holder.option2.setText(items.get(position).options[1]);
			// options needs at least two entries; the third button is shown only when there are
			// exactly three.
			int length = items.get(position).options.length;
			if(length == 3){
				holder.option3.setText(items.get(position).options[2]);
				holder.option3.setVisibility(View.VISIBLE);
			}else{
				holder.option3.setVisibility(View.GONE);
			}
			// The old listener is removed before setChecked, so restoring a recycled row's state
			// sends no message for a stale position.
			holder.radioGroup.setOnCheckedChangeListener(null);
			int select = items.get(position).selected;
			// A selection outside 0 to 2 checks no button here.
			if(select == 0){
				holder.option1.setChecked(true);
			}else if(select == 1){
				holder.option2.setChecked(true);
			}else if(select == 2){
				holder.option3.setChecked(true);
			}
			holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// type is read at change time, from the item at this row's bound position.
					int type = items.get(position).type;
					
					Message msg = Message.obtain();
					// 99 is kept, and still sent, when no branch below matches the type or the
					// button.
					msg.what = 99;
					
					// Example: a type-1 item switched to its second button stores selected 1 and
					// sends what 3.
					if(type == 0){
						Logger.info("msg","第一组变更了：" + checkedId);
						if(checkedId == ViewIds.rb_item1){
							items.get(position).selected = 0;
							msg.what = 0;
						}else if(checkedId == ViewIds.rb_item2){
							items.get(position).selected = 1;
							msg.what = 1;
						}
					}else if(type == 1){
						Logger.info("msg","第二组变更了：" + checkedId);
						if(checkedId == ViewIds.rb_item1){
							items.get(position).selected = 0;
							msg.what = 2;
						}else if(checkedId == ViewIds.rb_item2){
							items.get(position).selected = 1;
							msg.what = 3;
						}
					}
					else if(type == 5){
						Logger.info("msg","第三组变更了：" + checkedId);
						if(checkedId == ViewIds.rb_item1){
							items.get(position).selected = 0;
							msg.what = 7;
						}else if(checkedId == ViewIds.rb_item2){
							items.get(position).selected = 1;
							msg.what = 8;
						}
					}else if(type == 6){
						Logger.info("msg","第四组变更了：" + checkedId);
						if(checkedId == ViewIds.rb_item1){
							items.get(position).selected = 0;
							msg.what = 9;
						}else if(checkedId == ViewIds.rb_item2){
							items.get(position).selected = 1;
							msg.what = 10;
						}
					}else if(type == 7){
						Logger.info("msg","第五组变更了：" + checkedId);
						if(checkedId == ViewIds.rb_item1){
							items.get(position).selected = 0;
							msg.what = 11;
						}else if(checkedId == ViewIds.rb_item2){
							items.get(position).selected = 1;
							msg.what = 12;
						}
					}else if(type == 8){
						Logger.info("msg","第六组变更了：" + checkedId);
						// Only this group uses three buttons and a shared what of 13, telling them
						// apart by arg1: 3, 10 or 30.
						if(checkedId == ViewIds.rb_item1){
							items.get(position).selected = 0;
							msg.what = 13;
							msg.arg1 = 3;
						}else if(checkedId == ViewIds.rb_item2){
							items.get(position).selected = 1;
							msg.what = 13;
							msg.arg1 = 10;
						}else if(checkedId == ViewIds.rb_item3){
							items.get(position).selected = 2;
							msg.what = 13;
							msg.arg1 = 30;
						}
					}
					try {
						messenger.send(msg);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			});
		}else{
			boolean checked = false;
			// Any non-zero selected value shows as checked.
			if(items.get(position).selected != 0){
				checked = true;
			}
			// Detaching first keeps the recycled row's setChecked from reporting a change.
			holder.checkBox.setOnCheckedChangeListener(null);
			holder.checkBox.setChecked(checked);
			holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					int type = items.get(position).type;
					// The check state is stored as 1 or 0 before the message is sent.
					items.get(position).selected = isChecked ? 1 : 0;
					
					Message msg = Message.obtain();
					msg.what = 99;
					
					// Types 2, 3 and 4 send what 4, 5 and 6 with the new state as a Boolean in
					// obj; other types send 99 with obj unset.
					if(type == 2){
						msg.what = 4;
						msg.obj = isChecked;
					}else if(type == 3){
						msg.what = 5;
						msg.obj = isChecked;
					}else if(type == 4){
						msg.what = 6;
						msg.obj = isChecked;
					}
					try {
						messenger.send(msg);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			});
		}
		return convertView;
	}
}

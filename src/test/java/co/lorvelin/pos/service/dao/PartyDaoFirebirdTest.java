/*
 * Runs the customer, address, vendor, staff and role, site, relation, external reference and tag
 * services against one company database made in start() and closed in stop(). The fields are
 * static because the default per-method lifecycle needs a static @BeforeAll. Each test creates its
 * own rows with codes or ids the others do not use, and drives a service through save, read, link
 * and delete. It checks the service's view and, for the customer pin, also the raw mapper row.
 * Tests share the database, so list checks look for their own rows instead of exact sizes.
 */
package co.lorvelin.pos.service.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.lorvelin.pos.persistence.DomainData;
import co.lorvelin.pos.persistence.SiteType;
import co.lorvelin.pos.persistence.dao.utils.TestCompany;
import co.lorvelin.pos.persistence.domain.UserRoleDomain;
import co.lorvelin.pos.persistence.mybatis.model.Address;
import co.lorvelin.pos.persistence.mybatis.model.Customer;
import co.lorvelin.pos.persistence.mybatis.model.EntityRelation;
import co.lorvelin.pos.persistence.mybatis.model.FulfillmentSite;
import co.lorvelin.pos.persistence.mybatis.model.ListClass;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.persistence.mybatis.model.Staff;
import co.lorvelin.pos.persistence.mybatis.model.UserRoleClass;
import co.lorvelin.pos.persistence.mybatis.model.Vendor;
import co.lorvelin.pos.service.dao.DomainDataService.EntityExternalRefClsn;
import co.lorvelin.pos.service.dao.EntityRelationService.EntityRelationClassficiation;
import co.lorvelin.pos.service.dao.EntityRelationService.EntityRelationType;
import co.lorvelin.pos.service.dao.ListClassService.ListClassSetType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/** The DAO services for people, places and links, from the model context on a company database. */
class PartyDaoFirebirdTest {

    private static TestCompany company;
    private static ApplicationContext context;

    @BeforeAll
    static void start() throws Exception {
        company = new TestCompany("party");
        context = company.context();
    }

    @AfterAll
    static void stop() throws Exception {
        company.close();
    }

    /**
     * Looks up a bean by type in the shared context.
     */
    private static <T> T bean(Class<T> type) {
        return context.getBean(type);
    }

    @Test
    void customerWithAddressesAndMemoIsSavedFoundAndDeleted() throws Exception {
        CustomerService customers = bean(CustomerService.class);
        AddressDaoService addresses = bean(AddressDaoService.class);
        Customer customer = new Customer();
        customer.setCode("C100");
        customer.setName("Ann Lee");
        customer.setMobile("07700900100");
        customer.setFinancePin("1234");
        // After saveCustomer, the passed object must still carry the pin as given, even though the
        // row holds another form.
        customers.saveCustomer(customer);
        assertEquals("1234", customer.getFinancePin());
        Customer read = customers.getCustomer(customer.getCustomerId());
        assertEquals("Ann Lee", read.getName());
        // The created-at site is filled in by the save, and the test expects 20.
        assertEquals(20, read.getCreatedAtSiteId().intValue());
        assertEquals("1234", read.getFinancePin());
        // Reading the row through the mapper bypasses the service, whose getCustomer returned
        // 1234, so a different stored value shows the pin is not kept as typed.
        assertFalse("1234".equals(bean(co.lorvelin.pos.persistence.mybatis.mapper.CustomerMapper.class).selectByPrimaryKey(customer.getCustomerId())
                .getFinancePin()), "the pin is stored encrypted");
        // The String overload finds the customer by the mobile number saved above and returns a
        // list, with one match here.
        assertEquals(1, customers.getCustomer("07700900100").size());

        Address home = new Address();
        home.setAddressLine1("1 High Street");
        home.setPostCode("AB1 2CD");
        // home is saved with the default type; work is saved with no type, and the check below
        // finds it as additional.
        addresses.save(home, customer.getCustomerId(), EntityRelationClassficiation.CustomerAddress, EntityRelationType.AddressDefault);
        Address work = new Address();
        work.setAddressLine1("2 Mill Lane");
        addresses.save(work, customer.getCustomerId(), EntityRelationClassficiation.CustomerAddress);
        assertEquals("1 High Street", addresses.getAddress(home.getAddressId()).getAddressLine1());
        // The first default address becomes the delivery address as well; the second one is additional.
        assertEquals(Arrays.asList(home.getAddressId()), ids(addresses.getAddresses(customer.getCustomerId(), EntityRelationType.AddressDelivery,
                EntityRelationClassficiation.CustomerAddress)));
        assertEquals(Arrays.asList(work.getAddressId()), ids(addresses.getAddresses(customer.getCustomerId(), EntityRelationType.AddressAdditional,
                EntityRelationClassficiation.CustomerAddress)));
        // Three rows for two addresses are expected, because home is listed under both default and
        // delivery.
        assertEquals(3, addresses.getAddressesIncludingAdditionalAddress(customer.getCustomerId(), EntityRelationClassficiation.CustomerAddress).size());
        // The default address text joins the first line and the post code with one space.
        assertEquals("1 High Street AB1 2CD", customers.getCustomersWithDefaultAddress(customer.getCustomerId()).get(0).getDefaultAddress());
        // Uses the relation the save set on the Address object; after this, work is the only
        // default address.
        addresses.setAddressType(work.getEntityRelation(), EntityRelationType.AddressDefault);
        assertEquals(Arrays.asList(work.getAddressId()), ids(addresses.getAddresses(customer.getCustomerId(), EntityRelationType.AddressDefault,
                EntityRelationClassficiation.CustomerAddress)));

        // A transaction delivery link from entity 1 puts home in use, so deleting it throws, while
        // work has no such link and is deleted.
        bean(EntityRelationService.class).add(1L, home.getAddressId(), EntityRelationClassficiation.TransactionAddress, EntityRelationType.AddressDelivery);
        assertThrows(ObjectInUseException.class, () -> addresses.deleteAddress(home.getAddressId()));
        addresses.deleteAddress(work.getAddressId());
        assertNull(addresses.getAddress(work.getAddressId()));

        // Null before any memo exists.
        assertNull(customers.getMemo(customer.getCustomerId()));
        // Two saves for the same customer: getMemo must return the later text.
        customers.saveCustomerMemo(customer.getCustomerId(), "Likes green tea");
        customers.saveCustomerMemo(customer.getCustomerId(), "Likes black tea");
        assertEquals("Likes black tea", customers.getMemo(customer.getCustomerId()));

        customers.deleteCustomer(customer.getCustomerId(), 1);
        assertNull(customers.getCustomer(customer.getCustomerId()));
    }

    @Test
    void vendorIsSavedListedAndDeleted() throws Exception {
        VendorService vendors = bean(VendorService.class);
        Vendor vendor = new Vendor();
        vendor.setCode("V9");
        vendor.setName("Tea Traders");
        // saveVendor sets the generated id on the vendor, and the lookups below use it.
        vendors.saveVendor(vendor);
        assertEquals("Tea Traders", vendors.getVendor(vendor.getVendorId()).getName());
        // anyMatch because the shared database may hold other vendors.
        assertTrue(vendors.getVendors().stream().anyMatch(v -> v.getVendorId().equals(vendor.getVendorId())));
        vendors.deleteVendor(vendor.getVendorId());
        assertNull(vendors.getVendor(vendor.getVendorId()));
    }

    @Test
    void staffSignInChecksTheEncryptedPinAndTheRolePermissions() throws Exception {
        StaffService staffService = bean(StaffService.class);
        UserRoleService roles = bean(UserRoleService.class);
        Staff staff = new Staff();
        staff.setDisplayName("Bea");
        staff.setStaffTypeId(DomainData.StaffType.Normal.id);
        staff.setPin("4321");
        // The pin is saved with the staff, and isAllowLogIn checks a typed pin against it: 4321
        // passes and 0000 fails.
        staffService.save(staff);
        assertEquals("Bea", staffService.getDisplayName(staff.getStaffId()));
        assertTrue(staffService.isAllowLogIn(staff.getStaffId(), "4321"));
        assertFalse(staffService.isAllowLogIn(staff.getStaffId(), "0000"));

        roles.addRole("Cashier");
        // The role is found again by its description, because addRole's result is not used here.
        UserRoleClass cashier = roles.getRoles().stream().filter(r -> "Cashier".equals(r.getUserRoleClassDescription())).findFirst().get();
        roles.addPermission(cashier.getUserRoleClassId(), UserRoleDomain.Till_All);
        assertEquals(Arrays.asList(UserRoleDomain.Till_All.id), roles.getPermissions(cashier.getUserRoleClassId()));
        // Before the role is assigned, the staff has no till permission.
        assertFalse(roles.isAllowAccess(staff.getStaffId(), UserRoleDomain.Till_All));
        // Assigning the role at site 20 grants Till_All, while Bo_All stays denied because the
        // role holds only Till_All.
        roles.assignRole(staff.getStaffId(), cashier.getUserRoleClassId(), 20);
        // the staff search with a branch chosen keeps to the name typed
        assertEquals(Arrays.asList(staff.getStaffId()), staffService.getStaff("Bea", null, bean(LicenseService.class).getPosSite(), 20)
                .stream().map(Staff::getStaffId).collect(Collectors.toList()));
        assertTrue(roles.isAllowAccess(staff.getStaffId(), UserRoleDomain.Till_All));
        assertFalse(roles.isAllowAccess(staff.getStaffId(), UserRoleDomain.Bo_All));
        assertTrue(staffService.getListOfStaffForLogInTill().stream().anyMatch(s -> s.getStaffId().equals(staff.getStaffId())));
        // A role still assigned to staff cannot be deleted; clearing the staff's role first lets
        // the delete go through, and getRole then returns null.
        assertThrows(ObjectInUseException.class, () -> roles.deleteRole(cashier.getUserRoleClassId()));
        roles.clearStaffRole(staff.getStaffId());
        roles.deleteRole(cashier.getUserRoleClassId());
        assertNull(roles.getRole(cashier.getUserRoleClassId()));
    }

    @Test
    void siteWithFulfilmentSiteIsAddedReadAndDeleted() throws Exception {
        SiteService sites = bean(SiteService.class);
        // add returns the new site with its id set.
        Site shop = sites.add("Harbour", "HB", SiteType.PhysicalSite);
        Site store = sites.add("Warehouse", "WH", SiteType.PhysicalSite);
        assertEquals("Harbour", sites.getSite(shop.getSiteId()).getSiteName());
        // Makes store a fulfilment site of shop; the detail lists store's id under shop.
        sites.addFulfillmentSite(shop.getSiteId(), store.getSiteId(), 1);
        assertEquals(Arrays.asList(store.getSiteId()), sites.getFulfillmentSiteDetail(shop.getSiteId()).get(0).getFulfilmentSites().stream()
                .map(FulfillmentSite::getSiteId).collect(Collectors.toList()));
        // At least three: the two new sites and at least one other that the database holds.
        assertTrue(sites.getSiteList().size() >= 3);
        // Listing sites with addresses gives each site a default address named after it.
        Site withAddress = sites.selectSitesWithAddress().stream().filter(s -> s.getSiteId().equals(shop.getSiteId())).findFirst().get();
        assertEquals("Harbour", withAddress.getDefaultAddress().getAddressLine1());
        assertEquals(Arrays.asList(store.getSiteId()), withAddress.getFulfilmentSites().stream().map(FulfillmentSite::getSiteId)
                .collect(Collectors.toList()));
        assertEquals("Harbour", sites.getDefaultAddress(shop.getSiteId()).getAddressLine1());
        // Deleting store also removes it from shop's fulfilment list, which the next check expects
        // to be empty.
        sites.delete(store.getSiteId());
        assertNull(sites.getSite(store.getSiteId()));
        assertEquals(Collections.emptyList(), sites.getFulfillmentSiteDetail(shop.getSiteId()).get(0).getFulfilmentSites());
        assertEquals("GB", sites.getCountryCode(20));
    }

    @Test
    void relationsAndExternalRefsAreAddedCountedAndRemoved() {
        EntityRelationService relations = bean(EntityRelationService.class);
        // The numeric ids serve only as the two ends of each relation in this test.
        EntityRelation link = relations.add(7001L, 7002L, EntityRelationClassficiation.SiteSite, EntityRelationType.FulfillBySite);
        relations.add(7001L, 7003L, EntityRelationClassficiation.SiteSite, EntityRelationType.FulfillBySite);
        // count goes by the first end and countByEntityId2 by the second: 7001 has two links, and
        // 7003 is the second end of one.
        assertEquals(2, relations.count(7001L, EntityRelationClassficiation.SiteSite, EntityRelationType.FulfillBySite));
        assertEquals(1, relations.countByEntityId2(7003L, EntityRelationClassficiation.SiteSite, EntityRelationType.FulfillBySite));
        relations.removeByPrimaryKey(link.getEntityRelationId());
        // After the 7002 link is removed by key, only 7003 is left; it comes back as an Integer,
        // so the expected list holds 7003 rather than 7003L.
        assertEquals(Arrays.asList(7003), relations.getEntityId2AsInteger(7001L, EntityRelationClassficiation.SiteSite, EntityRelationType.FulfillBySite));
        // Removing by entity id and classification id drops every SiteSite link of 7001 left, of
        // any type.
        relations.remove(7001L, EntityRelationClassficiation.SiteSite.id);
        assertEquals(0, relations.count(7001L, EntityRelationClassficiation.SiteSite));

        EntityExternalRefService refs = bean(EntityExternalRefService.class);
        // Ties entity 42 to a reference string; the lookups below run both ways, by entity and by
        // reference.
        refs.create(42L, EntityExternalRefClsn.CustomerWeChatUserOpenId, "open-id-1");
        assertEquals("open-id-1", refs.get(42L, EntityExternalRefClsn.CustomerWeChatUserOpenId).getExternalRef());
        assertEquals(Arrays.asList(42L), refs.getEntityId("open-id-1", EntityExternalRefClsn.CustomerWeChatUserOpenId));
        refs.delete(42L, EntityExternalRefClsn.CustomerWeChatUserOpenId, "open-id-1");
        assertNull(refs.get(42L, EntityExternalRefClsn.CustomerWeChatUserOpenId));
    }

    @Test
    void tagsAreAddedAppliedAndRemoved() throws Exception {
        ListClassService tags = bean(ListClassService.class);
        // A header tag for customers, with two child tags under it.
        ListClass colours = tags.addTagHdr(ListClassSetType.Customer, "Colours");
        ListClass red = tags.addTag(colours.getListClassId(), "Red");
        ListClass blue = tags.addTag(colours.getListClassId(), "Blue");
        assertTrue(tags.getTags(ListClassSetType.Customer).stream().anyMatch(t -> t.getListClassId().equals(colours.getListClassId())));
        assertEquals(2, tags.getChildTags(colours.getListClassId()).size());
        // Object 501 gets red and blue, and 502 gets red only.
        tags.tag(red.getListClassId(), 501L);
        tags.tag(blue.getListClassId(), 501L);
        tags.tag(red.getListClassId(), 502L);
        assertTrue(tags.isTagged(red.getListClassId(), 502L));
        // With true, only objects that carry every listed tag are returned: 501 has both tags,
        // while 502 has red only.
        assertEquals(Arrays.asList(501L), tags.getTaggedObjectIds(Arrays.asList(red.getListClassId(), blue.getListClassId()), true));
        // For objects 501 and 502: red is on both, so it is in the all-applied map with 2; blue is
        // on one of them, so it is in the partial map with 1.
        ListClassService.AppliedTagListClassId applied = tags.findAppliedTagListClassId(ListClassSetType.Customer, Arrays.asList(501L, 502L));
        assertEquals(Collections.singletonMap(red.getListClassId(), 2), applied.getAllObjectApplied());
        assertEquals(Collections.singletonMap(blue.getListClassId(), 1), applied.getPartialObjectApplied());
        tags.untag(red.getListClassId(), 502L);
        assertFalse(tags.isTagged(red.getListClassId(), 502L));
        tags.deleteTagAndClsfn(blue.getListClassId());
        assertNull(tags.getTag(blue.getListClassId()));
    }

    /**
     * Keeps list order, so the asserts compare address ids rather than Address objects.
     */
    private static List<Long> ids(List<Address> addresses) {
        return addresses.stream().map(Address::getAddressId).collect(Collectors.toList());
    }
}

-- schema-draft.sql : T-SQL schema for the tables/columns that com.prisarel.callmanagency actually sends
-- SQL against (DataClass*.java, ChatToolsClass.java, DBAsyncClass.java).  Written from the app's SQL text
-- only; every column below is referenced by the app.  Plainest form: no indexes beyond the primary keys
-- on the identity columns; defaults only where the code relies on them: it inserts a row without the
-- column and later filters on it, or it appends to the column with + (NULL + 'x' is NULL) — see the
-- "-- why:" notes ("assumed"/"inferred" where the evidence is indirect).
--
-- Type policy (see sql.md section 2):
--   * int       : compared with unquoted numbers, used in arithmetic / SUM / dateadd, or isnull(x,0)
--   * bigint    : 대리점테이블.자동배차여부 (packed value up to 99,999,999,999)
--   * datetime  : compared with getdate()/dateadd()/'yyyy-mm-dd hh:mi:ss' literals, datediff, getdate() inserts
--   * nvarchar  : everything compared with quoted strings, concatenated with +, LIKE, RTRIM/LTRIM, and
--                 every column the app only ever writes quoted values ('' included) into.  Columns that
--                 receive '' are kept nvarchar on purpose: SQL Server turns '' into 0 for int, H2 refuses.
--   * nvarchar(max) : memo/XML columns the app wraps in convert(nvarchar(max), x) (ntext in the original).
-- The code never uses bit columns; flags compared as 1/'1' are int (H2 would return TRUE/FALSE for bit).
-- Names whose case matters to the app (GetMultiValue* turns result column NAMES into JSON keys):
--   대리점테이블.id is declared lower-case because GetAgencyNamesOneServerXml parses `id":"`.
-- Columns that must NOT exist (they would make unqualified references in the app's joins ambiguous):
--   업체테이블 has no 대리점명, 발생일시, 결과, 배정담당, 전표번호, 전표상점지연시간, 소속대리점명 ...;
--   콜테이블 has no 결제액기사상점자동충전사용개별 (it is the store's column, read through the join);
--   대리점테이블 has no 성명, 소속대리점, 지정공유메인대리점명; 배달원테이블 has no 기사명, 현재잔액.

-- ===================================================================== calls
CREATE TABLE 콜테이블 (
    전표번호            int IDENTITY(1,1) NOT NULL PRIMARY KEY,   -- "WHERE 전표번호= 0123", "> '...'", ORDER BY
    발생일시            datetime NULL,          -- >= 'yyyy-mm-dd 07:00:00', dateadd, ORDER BY; insert getdate()
    배정일시            datetime NULL,          -- getdate()/null, datediff(minute, 배정일시, getdate())
    픽업일시            datetime NULL,          -- set null
    완료일시            datetime NULL,          -- read
    최종변경시간        datetime NULL,          -- = getdate(); > '<jTDS timestamp string>'
    결과                nvarchar(10) NULL,      -- '1'..'5'; also compared >= 2, < 4, between '1' and '3'
    확인요청            nvarchar(10) NULL,      -- '0','1','3'
    결제결과            int NULL,               -- < 1 and < '1'
    결제방식            nvarchar(20) NULL,      -- '현금','카드','선결제'
    결제금액            int NULL,               -- isnull(결제금액,0), > 0, set '' (H2: needs '' -> 0 rewrite)
    카드결제요청금액    int NULL,               -- = 결제금액, ='5000', <= '0'
    요금                int NULL,               -- Convert(BIGINT, j.요금), set '3000'
    수수료              nvarchar(20) NULL,      -- set 0, '500' and '' (never compared)
    콜업체명            nvarchar(50) NULL,
    접수대리점          nvarchar(50) NULL,
    대리점명            nvarchar(50) NULL,
    배정담당            nvarchar(50) NULL,
    담당전화            nvarchar(50) NULL,
    목적지              nvarchar(200) NULL,     -- replace(...)
    목적지위도          nvarchar(30) NULL,      -- isnull(j.목적지위도,'')
    목적지경도          nvarchar(30) NULL,
    목적지추가내용      nvarchar(200) NULL,
    고객전화번호        nvarchar(50) NULL,
    메모                nvarchar(max) NULL DEFAULT '',   -- why: updates append with convert(nvarchar(max),메모) + '...'
    메모B               nvarchar(max) NULL DEFAULT '',   -- why: same
    전표상점지연시간    int NULL,               -- isnull(..,0), dateadd(minute, ..), set '20'
    상점rec             int NULL,               -- 상점REC='100000', set '100000'
    센터보기            nvarchar(50) NULL,      -- = '<wait call id>'
    비회원여부          nvarchar(10) NULL,      -- read / copied only
    배정취소페널티누적금액 int NULL,            -- read only
    지원금누적금액      int NULL DEFAULT 0,     -- why: 지원금누적금액 = 지원금누적금액 + (n)
    배달거리            nvarchar(20) NULL,      -- read / copied only
    콜묶음GroupId       nvarchar(50) NULL,      -- compared with itself
    전표종류            nvarchar(20) NULL,
    가상계좌콜          nvarchar(10) NULL,      -- = '1'
    가배정체크          nvarchar(50) NULL,      -- '' or CONVERT(nvarchar(20),DATEADD(...),120)+'[W:..]'
    최종변경비고        nvarchar(100) NULL,
    결과처리메모        nvarchar(200) NULL,
    대리점코드          nvarchar(50) NULL,      -- copied only (ReregEndCanceledCall / RegCallDirect)
    대리점지역          nvarchar(50) NULL,
    선불수수료          int NULL,
    선불여부            nvarchar(10) NULL,
    선불콜차감          int NULL,
    센터명              nvarchar(50) NULL,
    접수그룹            nvarchar(50) NULL,
    배정그룹            nvarchar(50) NULL,
    상점출금            int NULL,
    상점출금내역        nvarchar(200) NULL,
    부가세차감액        int NULL,
    선택동              nvarchar(100) NULL,
    전표_구주소         nvarchar(200) NULL,
    전표_신주소         nvarchar(200) NULL,
    결제종류선택        nvarchar(20) NULL
);

-- finished/archived calls; the app only reads it next to 콜테이블 (UNION ALL lookups by 전표번호)
CREATE TABLE 콜백 (
    전표번호            int NOT NULL,
    발생일시            datetime NULL,
    결제금액            int NULL,
    확인요청            nvarchar(10) NULL,
    목적지              nvarchar(200) NULL,
    콜업체명            nvarchar(50) NULL,
    접수대리점          nvarchar(50) NULL,
    대리점명            nvarchar(50) NULL,
    전표종류            nvarchar(20) NULL
);

-- ===================================================================== stores
CREATE TABLE 업체테이블 (
    rec                 int IDENTITY(1,1) NOT NULL PRIMARY KEY,  -- select top 1 rec; 업체rec in (select rec ..)
    [id]                nvarchar(50) NULL,      -- 'S[' + [ID] + ']', [id] = '...'
    pass                nvarchar(50) NULL,
    상호                nvarchar(50) NULL,
    소속대리점          nvarchar(50) NULL,
    CHK                 nvarchar(10) NULL,      -- <> '1', ORDER BY S.CHK, insert '0'
    고객유형            int NULL,               -- =0, insert '0'
    계약설정            int NULL,               -- <> 1, insert '0'
    계약일자            nvarchar(20) NULL,      -- left(convert(..,getdate(),120),10) <= 계약일자 (text), insert ''
    전화번호            nvarchar(50) NULL,
    휴대전화            nvarchar(50) NULL,      -- case when 휴대전화 < '0' then 전화번호 ...
    주소                nvarchar(200) NULL,
    번지                nvarchar(100) NULL,
    요금방식            nvarchar(20) NULL,      -- isnull(c.요금방식,'후불'), LEFT(요금방식,1)
    지도위도            nvarchar(30) NULL,      -- isnull(c.지도위도,'')
    지도경도            nvarchar(30) NULL,
    상점그룹            nvarchar(50) NULL,
    상점최종접속일시    datetime NULL,          -- dateadd(minute,-5,getdate()) <= 상점최종접속일시
    즉시할증적용여부    int NULL,               -- isnull(..,0); set 1 / '1'; copied into 변경테이블.변경전
    시간할증적용여부    int NULL,
    즉시할증금액        int NULL,               -- convert(nvarchar(30),즉시할증금액); set '500'
    결제액기사상점자동충전사용개별 nvarchar(10) NULL,  -- unqualified in the 콜테이블 j/업체테이블 c join list
    추가밴진행상태      nvarchar(10) NULL,      -- < '3', set '1'
    기능옵션            nvarchar(max) NULL DEFAULT '',  -- why: StoreModify: replace(replace(기능옵션,..),..) + '[상콜취소:1/]'
                                                    --      (NULL + '..' = NULL would drop the option)
    메모                nvarchar(max) NULL,
    등록일자            datetime NULL,          -- insert getdate()
    입력일자            datetime NULL,          -- insert getdate()
    입력담당            nvarchar(100) NULL,
    -- the rest are written by StoreNewReg (INSERT..SELECT, always quoted values, often '') and
    -- StoreModify / GetStoreDataForEdit; none is compared numerically
    코드                nvarchar(50) NULL,
    요금                nvarchar(20) NULL,
    업종                nvarchar(50) NULL,
    문자발송            nvarchar(10) NULL,
    소속코드            nvarchar(50) NULL,
    구분                nvarchar(50) NULL,
    구분2               nvarchar(50) NULL,
    지사명              nvarchar(50) NULL,
    사용버전            nvarchar(10) NULL,
    승인여부            nvarchar(10) NULL,
    약정금액            nvarchar(20) NULL,
    약정                nvarchar(20) NULL,
    catid               nvarchar(50) NULL,
    catidpw             nvarchar(50) NULL,
    사업자번호          nvarchar(50) NULL,
    사업장명            nvarchar(100) NULL,
    사업장주소          nvarchar(200) NULL,
    카드설정종료일      nvarchar(20) NULL,
    카드계약설정        nvarchar(10) NULL,
    cardsms             nvarchar(10) NULL,
    밴사                nvarchar(20) NULL,
    지연시간            nvarchar(10) NULL,
    거리요금제설정      nvarchar(10) NULL,
    상점제한콜수        nvarchar(10) NULL,
    상점잔여콜수        nvarchar(10) NULL,
    개별지연시간        nvarchar(10) NULL,
    관리업소            nvarchar(10) NULL,
    신주소사용여부      nvarchar(10) NULL,
    신주소버전          nvarchar(10) NULL,
    상점건수기준일자    nvarchar(10) NULL,
    카드현금호출시금액필수 nvarchar(10) NULL,
    월차감종류          nvarchar(10) NULL,
    월차감일자          nvarchar(10) NULL,
    월차감금액          nvarchar(20) NULL,
    결제금액사용        nvarchar(10) NULL,
    상점_배정이외전표_목적지변경가능여부 nvarchar(10) NULL,
    검색없이호출가능    nvarchar(10) NULL,
    전화번호입력의무    nvarchar(10) NULL,
    결제금액입력필수    nvarchar(10) NULL,
    지출증빙            nvarchar(10) NULL,
    내비요금제사용      nvarchar(10) NULL,
    선결제금액보이기옵션 nvarchar(10) NULL,
    기본사업자번호      nvarchar(50) NULL,
    사업자성명          nvarchar(200) NULL,
    사업자주민번호      nvarchar(200) NULL
);

-- ===================================================================== agencies
CREATE TABLE 대리점테이블 (
    REC                 int IDENTITY(1,1) NOT NULL PRIMARY KEY,  -- where REC = (select top 1 REC ..); select top 1 rec
    id                  nvarchar(50) NULL,      -- lower-case on purpose (JSON key `id` in GetAgencyNamesOneServerXml)
    pass                nvarchar(50) NULL,      -- login password (GlobalClass.LoginAsync)
    대리점명            nvarchar(50) NULL,
    대리점화면표시      nvarchar(100) NULL,
    사용여부            nvarchar(10) NULL,      -- <> '1'
    휴대전화            nvarchar(50) NULL,
    전화번호            nvarchar(50) NULL,
    대리점좌표위도      nvarchar(30) NULL,
    대리점좌표경도      nvarchar(30) NULL,
    센터명              nvarchar(50) NULL,      -- > ''
    센터관리            int NULL DEFAULT 0,               -- = 1
    기타설정XML         nvarchar(max) NULL DEFAULT '',  -- why: replace(replace(기타설정XML,..),..) + '<배차거부허용>1</배차거부허용>'
    충전암호            nvarchar(50) NULL DEFAULT '',  -- why: a NULL makes the rider and store charge screens throw before the no-password path
    가불충전암호        nvarchar(50) NULL,
    가불충전암호사용    int NULL,               -- > 0
    강제배차            int NULL,
    접수콜표시하기      int NULL,
    콜잡기지연초사용    int NULL,               -- >= 10, -10, * 콜잡기지연초
    콜잡기지연초        int NULL,
    우선콜사용여부      int NULL,
    우선콜숫자          int NULL,
    우선콜처리시제한해제 int NULL,
    기사거리설정가능여부 int NULL DEFAULT 0,              -- 100000 + meters
    대리점콜표시지연초사용 int NULL,
    대리점콜표시지연초  int NULL,
    할증설정모드        int NULL,               -- =0, set 2
    배달원전체콜현황보기 int NULL,
    대리점포인트유지잔액 int NULL,              -- * 10000
    결제액기사상점자동충전사용 int NULL,
    콜남은시간순서로보기 int NULL,
    콜과거순서로만보기  int NULL,
    지사설정대리점타사콜보기제한 int NULL DEFAULT 0, -- set '1', <> '1'; why: read with getString and compared with .equals (GetAgencyViewOtherAgencyCallDisabledFlag)
    대리점기사지연연동  int NULL,
    대리점공유지연표시  int NULL,               -- > 0
    타사표시상주1기사2  int NULL,               -- bit mask 1/2
    기사앱접속전화번호검사 int NULL,
    지사설정콜표시순서공유대리점고정 int NULL DEFAULT 0,  -- set '3'
    대기콜설정여부      int NULL,
    출금수수료          int NULL,
    기사출금금지        int NULL,
    자동배차여부        bigint NULL             -- packed PPPPWWUTTDD, up to 99,999,999,999
);

-- ===================================================================== workers
CREATE TABLE 배달원테이블 (
    rec                 int IDENTITY(1,1) NOT NULL PRIMARY KEY,  -- select top 1 rec
    성명                nvarchar(50) NULL,
    소속대리점          nvarchar(50) NULL,
    아이디              nvarchar(50) NULL,      -- 'W[' + 아이디 + ']', [아이디] = '..'
    암호                nvarchar(50) NULL,
    사용여부            nvarchar(10) NULL,      -- RTRIM(LTRIM(사용여부)) <> '1', ORDER BY
    배달원현재상태      nvarchar(10) NULL,      -- in ('1','3'), set '0'
    기사최종GPS시간     datetime NULL,          -- > dateadd(minute,-5,getdate()); set convert(nvarchar(30),..,120)
    기사최종GPS위도     nvarchar(30) NULL,
    기사최종GPS경도     nvarchar(30) NULL,
    전화                nvarchar(50) NULL,
    휴대전화            nvarchar(50) NULL,
    기사추가설정        int NULL,               -- bit mask 1/2/4; set '3'
    대리점앱접속허용여부 int NULL,              -- = 1; set '1'
    대리점앱접속전화번호 nvarchar(50) NULL,     -- replace(..,'-','') like '...'
    추가설정            nvarchar(max) NULL,     -- like '%기사대기콜권한1%'
    POS연동보기         int NULL,               -- select top 1 [POS연동보기] ... = "1"
    완료콜안보이기      int NULL DEFAULT 0,     -- why: rider registration omits it; a NULL makes DEService's settings read throw
    기사콜표시지연      int NULL,               -- isnull(..,0)
    메모                nvarchar(max) NULL,
    등록일시            datetime NULL,
    생년월일            datetime NULL,          -- insert getdate()
    입력일자            datetime NULL,
    최종접속일시        datetime NULL,
    -- written by WorkerNewReg (INSERT..SELECT TOP 1 with quoted values) / WorkerModifyAsync, read back
    -- by GetWorkerDataForEdit; none compared numerically
    등록번호            nvarchar(50) NULL,
    우편번호            nvarchar(20) NULL,
    주소                nvarchar(200) NULL,
    번지                nvarchar(100) NULL,
    등급                nvarchar(20) NULL,
    소속코드            nvarchar(50) NULL,
    잔액                nvarchar(20) NULL,
    기타                nvarchar(100) NULL,
    사용자              nvarchar(50) NULL,
    입력담당            nvarchar(100) NULL,
    지사명              nvarchar(50) NULL,
    계약금액            nvarchar(20) NULL,
    카드사용여부        nvarchar(10) NULL,
    penalty             nvarchar(10) NULL,
    penalty2            nvarchar(10) NULL,
    전화번호CHK         nvarchar(10) NULL,
    기사시간변경        nvarchar(10) NULL,
    배달차감유형        nvarchar(10) NULL,
    퀵차감유형          nvarchar(10) NULL,
    퀵차감              nvarchar(20) NULL,
    전체콜현황보기      nvarchar(10) NULL,
    기사표시순서        int NULL,               -- insert 0 (unquoted)
    비관리업소콜당차감사용 nvarchar(10) NULL,
    비관리업소콜당차감금액 nvarchar(20) NULL,
    출퇴근              nvarchar(10) NULL,
    일차감금액          nvarchar(20) NULL,
    기사그룹            nvarchar(50) NULL,
    기사이름변경중여부  nvarchar(10) NULL,
    기사_생년월일       nvarchar(20) NULL,
    기사_근무시간       nvarchar(20) NULL,
    기사_사는곳         nvarchar(100) NULL,
    기사_입사일         nvarchar(20) NULL,
    기사_배달통유무     nvarchar(10) NULL,
    기사_배달통사이즈   nvarchar(20) NULL,
    기사_배달가능지역   nvarchar(100) NULL,
    기사_배달경력       nvarchar(50) NULL,
    기사_휴무일         nvarchar(50) NULL,
    기사_특이사항       nvarchar(200) NULL,
    기사_차량유무       nvarchar(10) NULL,
    기사_차량번호       nvarchar(20) NULL,
    기사_주민번호앞     nvarchar(10) NULL,
    기사_주민번호뒤     nvarchar(10) NULL,
    기사_성명           nvarchar(50) NULL,
    지사기사표시순서    nvarchar(10) NULL,
    통합가상계좌_계좌번호 nvarchar(50) NULL,
    통합가상계좌_은행명 nvarchar(50) NULL,
    통합가상계좌_출금계좌번호 nvarchar(50) NULL,
    통합가상계좌_출금예금주 nvarchar(50) NULL,
    통합가상계좌_출금은행명 nvarchar(50) NULL,
    기사원천징수퍼센트  nvarchar(10) NULL,
    원천징수상점대리점적립여부 nvarchar(10) NULL,
    배정취소페널티초누적 nvarchar(20) NULL
);

-- ===================================================================== head-office / branch registry
CREATE TABLE 총판지사등록테이블 (
    대리점명            nvarchar(50) NULL,
    A총판명             nvarchar(50) NULL,
    A총판관리자         int NULL DEFAULT 0,
    A지사명             nvarchar(50) NULL,      -- > ''
    A지사관리자         int NULL DEFAULT 0,               -- > '0' and = 1
    A지사소속여부       int NULL DEFAULT 0,
    A지역지사명         nvarchar(50) NULL,
    A지역지사관리자     int NULL DEFAULT 0,
    A지역지사소속여부   int NULL DEFAULT 0
);

-- ===================================================================== change log / logs / settings
CREATE TABLE 변경테이블 (
    테이블명            nvarchar(50) NULL,
    일시                datetime NULL DEFAULT getdate(),  -- why: SetAgencyExtraMoney3Force inserts without 일시
    종류                nvarchar(100) NULL,
    항목                nvarchar(100) NULL,
    변경전              nvarchar(max) NULL,     -- also receives int 즉시할증적용여부
    변경후              nvarchar(max) NULL,
    작업담당            nvarchar(50) NULL,
    REC                 int NULL,               -- 0, or omitted
    변경메모            nvarchar(200) NULL
);

CREATE TABLE LogTable (
    sCategoryKeyword    nvarchar(100) NULL,
    sLogText            nvarchar(max) NULL,
    sLogText2           nvarchar(max) NULL,
    sLogText3           nvarchar(max) NULL
);

CREATE TABLE 설정테이블 (
    항목                nvarchar(100) NULL,
    값                  nvarchar(200) NULL
);

CREATE TABLE 대리점_추가설정테이블 (
    대리점명            nvarchar(50) NULL,
    전표남은시간표시    int NULL
);

CREATE TABLE 대리점_권한설정_관리자 (
    대리점명            nvarchar(50) NULL,
    암호사용            int NULL                -- sum(암호사용)
);

CREATE TABLE 대리점_권한설정 (
    대리점명            nvarchar(50) NULL,
    [ID]                nvarchar(50) NULL,
    PASS                nvarchar(50) NULL,
    상점관리            int NULL,               -- sum(..)
    기사관리            int NULL,
    충전관리            int NULL
);

CREATE TABLE 지정공유설정테이블 (
    지정공유메인대리점명 nvarchar(50) NULL,
    지정공유지정대리점명 nvarchar(50) NULL,
    지정공유사용여부    int NULL,               -- = 1
    접수대리점지연시간  int NULL,               -- > 0, MAX()
    완료대리점지연시간  int NULL
);

-- only reachable from a dead branch of _MakeSqlRefreshData (suser_force_mode_device_name is always "")
CREATE TABLE 거부콜설정테이블 (
    상점명              nvarchar(50) NULL,
    대리점명            nvarchar(50) NULL,
    기사명              nvarchar(50) NULL,
    사용여부            int NULL
);

-- ===================================================================== point / virtual-account ledgers
CREATE TABLE 가상계좌대리점포인트테이블 (
    [no]                int IDENTITY(1,1) NOT NULL PRIMARY KEY,  -- ORDER BY [no]/[NO] DESC
    발생일시            datetime NULL DEFAULT getdate(),  -- assumed ledger time stamp: the app's inserts omit it and it
                                                      -- reads ORDER BY [NO] DESC,발생일시 DESC / MAX(발생일시) on these ledgers
    대리점명            nvarchar(50) NULL,
    소속대리점          nvarchar(50) NULL,
    입출                nvarchar(10) NULL,
    금액                int NULL,
    적요                nvarchar(200) NULL,
    전표번호            int NULL,
    작업담당            nvarchar(50) NULL,
    현재잔액            int NULL,
    확인코드            nvarchar(100) NULL,     -- not exists (.. where 확인코드 = ..)
    가상계좌잔액        int NULL,
    상점금액            int NULL,
    기사금액            int NULL,
    관리자금액          int NULL,
    이전잔액            int NULL,
    마이너스미처리금액  int NULL,
    입출내역            nvarchar(50) NULL
);

CREATE TABLE 가상계좌기사포인트테이블 (
    [no]                int IDENTITY(1,1) NOT NULL PRIMARY KEY,
    발생일시            datetime NULL DEFAULT getdate(),
    기사명              nvarchar(50) NULL,
    소속대리점          nvarchar(50) NULL,
    가상계좌잔액        int NULL
);

CREATE TABLE 가상계좌상점포인트테이블 (
    [no]                int IDENTITY(1,1) NOT NULL PRIMARY KEY,
    발생일시            datetime NULL DEFAULT getdate(),
    업체명              nvarchar(50) NULL,
    소속대리점          nvarchar(50) NULL,
    가상계좌잔액        int NULL,
    입출                nvarchar(10) NULL,
    금액                int NULL,               -- < 0
    적요                nvarchar(200) NULL,     -- like '%충전%'
    입출내역            nvarchar(50) NULL       -- = '대상S'
);

CREATE TABLE 가상계좌관리자포인트테이블 (
    [NO]                int IDENTITY(1,1) NOT NULL PRIMARY KEY,
    대리점명            nvarchar(50) NULL,
    상점명              nvarchar(50) NULL,
    기사명              nvarchar(50) NULL,
    입출                nvarchar(10) NULL,
    금액                int NULL,
    적요                nvarchar(200) NULL,
    전표번호            int NULL,
    소속대리점          nvarchar(50) NULL,
    작업담당            nvarchar(50) NULL,
    현재잔액            int NULL,
    확인코드            nvarchar(100) NULL,
    가상계좌잔액        int NULL,
    A총판명             nvarchar(50) NULL,
    A총판수수료         int NULL,
    A총판현재잔액       int NULL,               -- >= (n), isnull(..,0)
    A지사명             nvarchar(50) NULL,
    A지사수수료         int NULL,
    A지사현재잔액       int NULL,
    출금1총판2지사      int NULL,
    총판적요            nvarchar(200) NULL,
    리드콜콜당금액      int NULL
);

-- the next four are read only on the GetVirtualAccountUseValue()==0 branch; that stub returns 1 (dead today)
CREATE TABLE 대리점포인트테이블 (
    [NO]                int IDENTITY(1,1) NOT NULL PRIMARY KEY,
    발생일시            datetime NULL DEFAULT getdate(),
    대리점명            nvarchar(50) NULL,
    현재잔액            int NULL
);

CREATE TABLE 기사포인트테이블 (
    [NO]                int IDENTITY(1,1) NOT NULL PRIMARY KEY,
    발생일시            datetime NULL DEFAULT getdate(),
    기사명              nvarchar(50) NULL,
    소속대리점          nvarchar(50) NULL,
    현재잔액            int NULL
);

CREATE TABLE 기사가불포인트테이블 (
    발생일시            datetime NULL DEFAULT getdate(),
    기사명              nvarchar(50) NULL,
    소속대리점          nvarchar(50) NULL,
    현재잔액            int NULL
);

CREATE TABLE 상점포인트테이블 (
    [NO]                int IDENTITY(1,1) NOT NULL PRIMARY KEY,
    발생일시            datetime NULL DEFAULT getdate(),
    업체명              nvarchar(50) NULL,
    소속대리점          nvarchar(50) NULL,
    현재잔액            int NULL
);

-- ===================================================================== integrated virtual accounts
CREATE TABLE 통합가상계좌_사용여부_테이블 (
    rec                 int IDENTITY(1,1) NOT NULL PRIMARY KEY,  -- order by .., rec desc
    사용여부            nvarchar(10) NULL,      -- '1','2','9'
    대리점명            nvarchar(50) NULL,
    상점명              nvarchar(50) NULL,
    기사명              nvarchar(50) NULL,
    사용종류            nvarchar(20) NULL,      -- '대리점','상점'
    통합가상계좌은행코드 nvarchar(50) NULL,
    통합가상계좌계좌번호 nvarchar(50) NULL,
    등록일자            datetime NULL,
    최종작업일자        datetime NULL,
    사용자명            nvarchar(50) NULL,
    출금여부            int NULL,               -- isnull(B.출금여부,0); insert '2'
    통합가상계좌출금계좌번호 nvarchar(50) NULL,
    통합가상계좌출금은행 nvarchar(50) NULL,
    통합가상계좌출금예금주 nvarchar(50) NULL,
    출금일              nvarchar(20) NULL,      -- insert ''
    최저잔액            int NULL,               -- isnull(B.최저잔액,0) in arithmetic; insert '0'
    입금수수료면제금액시작 int NULL,            -- insert '0'
    가상계좌모계좌업체코드 nvarchar(50) NULL,   -- insert ''
    확인코드            nvarchar(100) NULL      -- insert ''
);

-- read by GetStoreDataForEdit only (OUTER APPLY); separate name in the code ("WC" prefix)
CREATE TABLE WC통합가상계좌_사용여부_테이블 (
    대리점명            nvarchar(50) NULL,
    상점명              nvarchar(50) NULL,
    사용종류            nvarchar(20) NULL,
    통합가상계좌은행코드 nvarchar(50) NULL,
    통합가상계좌계좌번호 nvarchar(50) NULL,
    최종작업일자        datetime NULL
);

CREATE TABLE 통합가상계좌_출금요청테이블 (
    nId                 int IDENTITY(1,1) NOT NULL PRIMARY KEY,  -- order by .., nId desc
    출금요청일시        datetime NULL,          -- >= DATEADD(hour,-3,getdate()); isnull(D.출금요청일시,'1980-01-01')
    대리점명            nvarchar(50) NULL,
    상점명              nvarchar(50) NULL,
    기사명              nvarchar(50) NULL,
    출금요청액          int NULL,
    체크코드            nvarchar(100) NULL,
    요청IP              nvarchar(100) NULL,
    요청전화번호        nvarchar(50) NULL,
    진행상태            nvarchar(50) NULL DEFAULT '',  -- why: "not exists (.. 진행상태 not like '%완료%' ..)" must see new rows as pending
    적요                nvarchar(200) NULL      -- like '%(대리점출금요청)%' (never written by the app)
);

-- ===================================================================== surcharge / fee settings
CREATE TABLE 할증설정테이블 (
    REC                 int NULL,               -- = (SELECT TOP 1 REC FROM 대리점테이블 ..)
    임시적용            int NULL,               -- set 0<n>
    임시적용금액        int NULL,
    임시항목            nvarchar(20) NULL,
    최종시간            nvarchar(30) NULL       -- set CONVERT(NVARCHAR(30),GETDATE(),121)
);

CREATE TABLE 할증설정테이블_2020 (
    대리점명            nvarchar(50) NULL,
    상점명              nvarchar(50) NULL,      -- '대리점기본설정' row = agency default
    시간할증적용여부    int NULL,               -- convert(nvarchar(5),..); set '1'
    즉시할증금액        int NULL,
    즉시할증여부        int NULL,
    시간할증1시작 nvarchar(10) NULL, 시간할증1종료 nvarchar(10) NULL, 시간할증1금액 int NULL,
    시간할증2시작 nvarchar(10) NULL, 시간할증2종료 nvarchar(10) NULL, 시간할증2금액 int NULL,
    시간할증3시작 nvarchar(10) NULL, 시간할증3종료 nvarchar(10) NULL, 시간할증3금액 int NULL,
    요일할증일요일금액 int NULL, 요일할증일요일시작 nvarchar(10) NULL, 요일할증일요일종료 nvarchar(10) NULL,
    요일할증월요일금액 int NULL, 요일할증월요일시작 nvarchar(10) NULL, 요일할증월요일종료 nvarchar(10) NULL,
    요일할증화요일금액 int NULL, 요일할증화요일시작 nvarchar(10) NULL, 요일할증화요일종료 nvarchar(10) NULL,
    요일할증수요일금액 int NULL, 요일할증수요일시작 nvarchar(10) NULL, 요일할증수요일종료 nvarchar(10) NULL,
    요일할증목요일금액 int NULL, 요일할증목요일시작 nvarchar(10) NULL, 요일할증목요일종료 nvarchar(10) NULL,
    요일할증금요일금액 int NULL, 요일할증금요일시작 nvarchar(10) NULL, 요일할증금요일종료 nvarchar(10) NULL,
    요일할증토요일금액 int NULL, 요일할증토요일시작 nvarchar(10) NULL, 요일할증토요일종료 nvarchar(10) NULL,
    공휴일할증금액      int NULL,
    즉시할증시작        nvarchar(10) NULL,
    즉시할증종료        nvarchar(10) NULL,
    우천할증금액        int NULL,
    우천할증여부        int NULL,
    기타할증금액        int NULL,
    기타할증여부        int NULL,
    기타할증시작        nvarchar(10) NULL,
    기타할증종료        nvarchar(10) NULL,
    메모                nvarchar(max) NULL,
    입력담당            nvarchar(50) NULL,
    변경일시            datetime NULL,
    할증퍼센트적용      int NULL,
    할증프로개별합산    int NULL
);

CREATE TABLE 거리요금설정 (
    업체REC             int NULL,               -- in (select rec from 업체테이블 ..); set '12'
    상점명              nvarchar(60) NULL,      -- 'DEL' + 상점명
    소속대리점명        nvarchar(60) NULL,
    기본거리1 int NULL, 기본요금1 int NULL,
    기본거리2 int NULL, 기본요금2 int NULL,
    기본거리3 int NULL, 기본요금3 int NULL,
    초과거리            int NULL,
    초과요금            int NULL,
    설정                nvarchar(10) NULL,
    변경일자            datetime NULL,          -- order by 변경일자 desc
    담당                nvarchar(50) NULL,
    배달가능동          nvarchar(max) NULL,     -- convert(nvarchar(max),배달가능동) > ''
    거리요금구분        nvarchar(10) NULL,
    구간별요금          nvarchar(max) NULL
);

CREATE TABLE 배달가능동할증테이블 (
    상점                nvarchar(60) NULL,
    소속대리점          nvarchar(60) NULL,
    배달가능동          nvarchar(100) NULL,     -- not in (select 배달가능동 ..)
    할증금액            int NULL,
    적용일자            datetime NULL,
    지정금액            int NULL,
    표시순서            int NULL,
    표시안함            int NULL
);

CREATE TABLE 지도영역요금제테이블 (
    uId                 int IDENTITY(1,1) NOT NULL PRIMARY KEY,  -- order by 처리순서, uId
    상점REC             int NULL,
    상점명              nvarchar(60) NULL,
    소속대리점명        nvarchar(60) NULL,
    좌표XML             nvarchar(max) NULL,
    요금                int NULL,
    변경일자            datetime NULL,
    처리순서            int NULL,
    요금제구분          nvarchar(20) NULL,
    요금종류고정할증    nvarchar(20) NULL,
    구역명              nvarchar(100) NULL
);

-- ===================================================================== card VAN / business registration
CREATE TABLE 밴등록정보테이블 (
    업체rec             nvarchar(20) NULL,      -- set '<storerec>' (may be '')
    상호                nvarchar(50) NULL,
    소속대리점          nvarchar(50) NULL,
    등록진행상태        nvarchar(10) NULL,      -- case isnull(B.등록진행상태,'') when '' ..; = 1, <> 2
    catid               nvarchar(50) NULL,
    catidpw             nvarchar(50) NULL,
    사업자번호          nvarchar(50) NULL,
    사업장명            nvarchar(100) NULL,
    대표자성명          nvarchar(50) NULL,
    주민번호            nvarchar(50) NULL,
    전화번호            nvarchar(50) NULL,
    휴대전화번호        nvarchar(50) NULL,
    사업장주소          nvarchar(200) NULL,
    카드설정종료일      nvarchar(20) NULL,      -- '2100-12-31'
    카드계약설정        nvarchar(10) NULL,
    밴사                nvarchar(20) NULL,
    메모                nvarchar(max) NULL DEFAULT ''   -- why: KCPVanLocalRegNew updates rows it did not insert with
                                                    --      메모 = 'KCP등록A' + convert(..) + convert(nvarchar(max),메모)
);

CREATE TABLE 사업자등록증테이블 (
    recno               int IDENTITY(1,1) NOT NULL PRIMARY KEY,  -- order by .., recno desc
    종류                nvarchar(20) NULL,
    대리점명            nvarchar(50) NULL,
    사용여부            nvarchar(10) NULL DEFAULT '1',  -- why: BusinessNoRegDataSaveAsync inserts without it, then
                                                        --      reads/updates "사용여부 = '1'" rows as the live one
    사업자등록번호      nvarchar(50) NULL,
    사업장명            nvarchar(100) NULL,
    대표자              nvarchar(50) NULL,
    대표자주민번호      nvarchar(50) NULL,
    사업장소재지        nvarchar(200) NULL,
    업태                nvarchar(100) NULL,
    종목                nvarchar(100) NULL,
    전화1               nvarchar(50) NULL,
    전화2               nvarchar(50) NULL,
    팩스                nvarchar(50) NULL,
    확인여부            int NULL,               -- insert 0
    변경일시            datetime NULL,
    메모                nvarchar(max) NULL DEFAULT '',  -- why: memo = '(수정전사용여부변경..)' + convert(nvarchar(max),메모)
    이미지Url           nvarchar(500) NULL,
    확인메모            nvarchar(500) NULL
);

-- ===================================================================== notices / orders / misc
CREATE TABLE 공지전달테이블 (
    전송일자            datetime NULL,
    대리점명            nvarchar(50) NULL,
    업체명              nvarchar(50) NULL,
    공지내용            nvarchar(max) NULL,
    확인여부            int NULL,               -- '0' and 0
    발송자              nvarchar(100) NULL,
    종류                nvarchar(20) NULL,      -- '상점','기사'
    공지종류            nvarchar(10) NULL,
    공지전달그룹        nvarchar(50) NULL
);

CREATE TABLE 상점주문테이블 (
    주문번호rec         int IDENTITY(1,1) NOT NULL PRIMARY KEY,
    상점명              nvarchar(50) NULL,
    대리점명            nvarchar(50) NULL,
    주문일시            datetime NULL,          -- >= dateadd(hour,-1,getdate())
    처리결과            int NULL,               -- = 0
    고객전화            nvarchar(50) NULL,
    동이름              nvarchar(50) NULL,
    목적지              nvarchar(200) NULL,
    추가입력            nvarchar(200) NULL,
    선결제              nvarchar(10) NULL,
    위도                nvarchar(30) NULL,
    경도                nvarchar(30) NULL,
    주문금액            int NULL,
    배달요금            int NULL
);

CREATE TABLE 상점카드충전테이블 (
    상점명              nvarchar(50) NULL,
    대리점명            nvarchar(50) NULL,
    사용여부            nvarchar(10) NULL       -- = '1'
);

CREATE TABLE SMS연동LogTable (
    생성일시            datetime NULL,          -- >= dateadd(day,-7,getdate()); CONVERT(nvarchar(20),생성일시,120)
    대리점명            nvarchar(50) NULL,
    종류                nvarchar(50) NULL,
    상점명              nvarchar(50) NULL,
    내용Xml             nvarchar(max) NULL
);

CREATE TABLE MapID_2019 (
    [ID]                nvarchar(100) NULL,
    종류                nvarchar(20) NULL,      -- 'Daum','Naver2506'
    사용여부            int NULL,               -- = 0
    대리점명            nvarchar(50) NULL,
    순서                int NULL,
    최종일자            datetime NULL
);

-- ===================================================================== chat
CREATE TABLE MessageRoomTable (
    nMsgRoomId          int IDENTITY(1,1) NOT NULL PRIMARY KEY,
    sMsgRoomTitle       nvarchar(200) NULL,
    nStatus             int NULL DEFAULT 1,           -- why: insert gives only sMsgRoomTitle; list needs nStatus = 1
    datetimeCreated     datetime NULL DEFAULT getdate(),
    datetimeLastUsed    datetime NULL DEFAULT getdate()  -- why: list needs datetimeLastUsed >= dateadd(day,-7,..)
);

CREATE TABLE MessageRoomMemberTable (
    nMsgRoomMemberId    int IDENTITY(1,1) NOT NULL PRIMARY KEY,  -- MAX(nMsgRoomMemberId)
    nMsgRoomIdLink      int NULL,
    sMemberUid          nvarchar(100) NULL,
    nJoinStatus         int NULL DEFAULT 1            -- why: insert gives only link+uid; reads need nJoinStatus = 1
);

CREATE TABLE MessageTable (
    nMsgId              int IDENTITY(1,1) NOT NULL PRIMARY KEY,
    nMsgRoomIdLink      int NULL,
    sSenderUid          nvarchar(100) NULL,
    sSenderNameStore    nvarchar(100) NULL,
    sReceiverUid        nvarchar(100) NULL,
    sReceiverNameStore  nvarchar(100) NULL,
    sMessage            nvarchar(max) NULL,
    nMultimediaId       int NULL,
    nStatus             int NULL DEFAULT 0,           -- why: unread = nStatus = 0, insert omits it
    datetimeInserted    datetime NULL DEFAULT getdate(),  -- why: >= DATEADD(day,-7,GETDATE()), insert omits it
    datetimeRead        datetime NULL,
    datetimeDeleted     datetime NULL
);

-- ===================================================================== remote database "KCP_Call25"
-- KCPVanRemoteRegNew opens its own connection to <card reg server>:<port>/KCP_Call25 and inserts here.
-- Kept in this file so a single stand-in database can accept it (database name is ignored by H2).
CREATE TABLE KCP_접수 (
    사업자명            nvarchar(100) NULL,
    사업자등록번호      nvarchar(50) NULL,
    대표자              nvarchar(50) NULL,
    주소                nvarchar(200) NULL,
    전화번호            nvarchar(50) NULL,
    휴대폰              nvarchar(50) NULL,
    접수일자            nvarchar(30) NULL,      -- convert(nvarchar(30),getdate(),120)
    서버명              nvarchar(50) NULL,
    대리점명            nvarchar(50) NULL,
    상점ID              nvarchar(50) NULL,
    VAN_상점ID          nvarchar(50) NULL,
    VAN                 nvarchar(10) NULL,
    상점REC             nvarchar(20) NULL,
    처리결과            nvarchar(10) NULL,
    상호                nvarchar(50) NULL,
    주민번호            nvarchar(50) NULL
);
